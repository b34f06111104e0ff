/*
 * Callbacks for cancelling an online cart payment. Success carries no data, and failures use a
 * Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

public interface OnOnlineCartPaymentCanceled extends AbstractResponseListener {

    void successOnlineCartPaymentCanceled();

    void failureOnlineCartPaymentCanceled(Throwable t);

    void failedOnlineCartPaymentCanceled(String code, String message);
}
