/*
 * Callbacks for clearing the cart. Success carries no data, and failures use a Throwable or a code
 * and message.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCartCleared extends AbstractResponseListener {

    void successCartCleared();

    void failureCartCleared(Throwable t);

    void failedCartCleared(String code, String message);
}
