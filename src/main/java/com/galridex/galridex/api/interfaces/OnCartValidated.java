/*
 * Callbacks for cart validation. Success carries no data, and failures use a Throwable or a code
 * and message.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCartValidated extends AbstractResponseListener {

    void successValidate();

    void failureValidate(Throwable t);

    void failedValidate(String code, String message);
}
