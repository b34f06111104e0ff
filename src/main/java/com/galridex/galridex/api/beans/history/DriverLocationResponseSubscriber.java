/*
 * Delivers driver location results to an OnDriverLocationPulled listener. A response counts as
 * success only when its status is true and it carries a payload. Otherwise the listener gets a
 * failure with message and code, followed by an expired-token check.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnDriverLocationPulled;

public class DriverLocationResponseSubscriber extends AbstractSubscriber<DriverLocationContainer> {

    public final OnDriverLocationPulled listener;

    public DriverLocationResponseSubscriber(OnDriverLocationPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(DriverLocationContainer response) {
        super.onNext(response);
        // A true status with no "data" object is treated as a failure, so the success callback
        // never receives null.
        if (response.isStatus() && response.getResponse() != null) {
            listener.successDriverLocationPulled(response.getResponse());
        } else {
            listener.failedDriverLocationPulled(response.getMessage(), response.getCode());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        throwable.toString();
        // Stream errors reach the generic failure callback with the original throwable.
        listener.failure(throwable);
    }

    @Override
    public void onComplete() {
    }

}
