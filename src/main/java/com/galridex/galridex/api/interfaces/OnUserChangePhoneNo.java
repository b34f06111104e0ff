/*
 * Callbacks for changing the phone number. confirmPhoneNo passes a message and successPhoneNo
 * carries no data, alongside the generic failures.
 */
package com.galridex.galridex.api.interfaces;

public interface OnUserChangePhoneNo extends AbstractResponseListener {

    void confirmPhoneNo(String message);

    void successPhoneNo();

    void failure(Throwable t);

    void failed(String code, String message);
}
