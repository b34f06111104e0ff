/*
 * Routes the outcome of a call-waiter request to the OnCallWaiter listener: a transport error goes
 * to failureCallWaiter, a response with a true status goes to successCallWaiter, and any other
 * response goes to failedCallWaiter. Both onError and onNext call the superclass handler before
 * the listener.
 */
package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCallWaiter;

public class CallWaiterSubscriber extends AbstractSubscriber<AbstractResponse> {

    public final OnCallWaiter listener;

    public CallWaiterSubscriber(OnCallWaiter listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureCallWaiter(e);
    }

    @Override
    public void onNext(AbstractResponse response) {
        super.onNext(response);
        if (response.isStatus())
            listener.successCallWaiter();
        else {
            // The code and message reach the listener first, and only then is the same pair passed
            // to checkExpiredToken, in message-then-code order.
            listener.failedCallWaiter(response.getCode(), response.getMessage());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }


    /**
     * Completion is ignored, so every outcome is reported only from onError or onNext.
     */
    @Override
    public void onComplete() {
    }
}
