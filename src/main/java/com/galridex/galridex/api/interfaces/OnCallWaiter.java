/*
 * Callbacks for calling a waiter. Success carries no data, and failures use a Throwable or a code
 * and message.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCallWaiter extends AbstractResponseListener {

    void successCallWaiter();

    void failureCallWaiter(Throwable t);

    void failedCallWaiter(String code, String message);
}
