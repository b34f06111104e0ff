/*
 * Same flow as the list subscriber but for one order. A true status sends the deserialized Order
 * to a success callback named like the list version. A false status reports failure, then checks
 * for an expired token, and stream errors pass the original throwable to failure.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnSingleOrderHistoryPulled;

public class OrderSingleResponseSubscriber extends AbstractSubscriber<OrderSingleResponse> {

    public final OnSingleOrderHistoryPulled listener;

    public OrderSingleResponseSubscriber(OnSingleOrderHistoryPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(OrderSingleResponse response) {
        super.onNext(response);
        if (response.isStatus()) {
            listener.successOrderHistoryPulled(response.getOrder());
        } else {
            listener.failedOrderPulled(response.getMessage(), response.getCode());
            // Failure is reported before the expired-token check, and both receive the same
            // message and code.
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
