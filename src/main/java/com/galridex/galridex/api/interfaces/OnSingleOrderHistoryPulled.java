/*
 * Uses the same method names as OnOrderHistoryPulled, but success takes one Order. A class
 * implementing both therefore gets two overloads.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.history.Order;

public interface OnSingleOrderHistoryPulled extends AbstractResponseListener {

    void successOrderHistoryPulled(Order order);

    void failure(Throwable t);

    void failedOrderPulled(String code, String message);
}
