/*
 * Callbacks for updating a cart item set. Success carries no data, and failures use a Throwable or
 * a code and message.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCartItemSetUpdated  extends AbstractResponseListener {

    void successCartItemSetUpdated();

    void failureCartItemSetUpdated(Throwable throwable);

    void failedCartItemSetUpdated(String code, String message);
}
