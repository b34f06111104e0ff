/*
 * Passes order history list results to an OnOrderHistoryPulled listener. A true status hands the
 * response's orders to the success callback. Otherwise the listener gets a failure with message
 * and code, then the expired-token check. Stream errors go to the failure callback.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnOrderHistoryPulled;

public class OrderResponseSubscriber extends AbstractSubscriber<OrderResponse> {

    public final OnOrderHistoryPulled listener;

    public OrderResponseSubscriber(OnOrderHistoryPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(OrderResponse response) {
        super.onNext(response);
        // The status flag alone decides success; the orders are passed on exactly as the response
        // holds them.
        if (response.isStatus()) {
            listener.successOrderHistoryPulled(response.getOrders());
        } else {
            listener.failedOrderPulled(response.getMessage(), response.getCode());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        throwable.toString();
        listener.failure(throwable);
    }

    @Override
    public void onComplete() {
    }

}
