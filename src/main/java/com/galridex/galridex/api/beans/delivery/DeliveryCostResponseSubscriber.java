/*
 * Routes a delivery cost request result to an OnDeliveryCostPulled listener. A response with a
 * true status hands its DeliveryCost to the success callback. Any other response is reported as a
 * failure with message and code, then checked for an expired token.
 */
package com.galridex.galridex.api.beans.delivery;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnDeliveryCostPulled;

public class DeliveryCostResponseSubscriber extends AbstractSubscriber<DeliveryCostResponse> {

    /**
     * This is the same object given to the base constructor, held here under its specific type so
     * the delivery callbacks can be called.
     */
    public OnDeliveryCostPulled listener;

    public DeliveryCostResponseSubscriber(OnDeliveryCostPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(DeliveryCostResponse deliveryCostResponse) {
        // The base class sees each response before any listener callback runs.
        super.onNext(deliveryCostResponse);
        if (deliveryCostResponse.isStatus()) {
            listener.successDeliveryCost(deliveryCostResponse.getDeliveryCost());
        } else {
            listener.failureDeliveryCost(deliveryCostResponse.getMessage(), deliveryCostResponse.getCode());
            listener.checkExpiredToken(deliveryCostResponse.getMessage(), deliveryCostResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The stream error itself is not forwarded; the listener receives a new Throwable with a
        // fixed message instead.
        listener.failureDeliveryCost(new Throwable("Error pulling loyalty card"));
    }

    @Override
    public void onComplete() {

    }
}
