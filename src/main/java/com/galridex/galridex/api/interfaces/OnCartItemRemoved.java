/*
 * Callbacks for removing a cart item. Success carries no data, and failures use a code and message
 * or a Throwable.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCartItemRemoved extends AbstractResponseListener {

    void successItemRemoved();

    void failedItemRemoved(String code, String message);

    void failureItemRemoved(Throwable t);
}
