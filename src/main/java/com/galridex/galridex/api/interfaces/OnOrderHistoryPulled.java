/*
 * Callbacks for order history. Success gets the Order list, and failures use the generic
 * failure(Throwable) or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.history.Order;

import java.util.List;

public interface OnOrderHistoryPulled extends AbstractResponseListener {

    void successOrderHistoryPulled(List<Order> orders);

    void failure(Throwable t);

    void failedOrderPulled(String code, String message);
}
