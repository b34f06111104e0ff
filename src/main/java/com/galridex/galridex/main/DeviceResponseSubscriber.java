/*
 * Turns the response to a device registration request into OnDeviceRegistered callbacks. A true
 * status reports success with the token given at construction. A false status passes the server's
 * message and code to both failed and checkExpiredToken, and a stream error goes to failure.
 * onNext and onError first call the AbstractSubscriber versions.
 */
package com.galridex.galridex.main;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnDeviceRegistered;

public class DeviceResponseSubscriber extends AbstractSubscriber<AbstractResponse> {

    public final OnDeviceRegistered listener;
    /**
     * Kept only so it can be handed back in successRegistered.
     */
    public final String token;

    public DeviceResponseSubscriber(String token, OnDeviceRegistered listener) {
        super(listener);
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void onNext(AbstractResponse t) {
        super.onNext(t);
        if (t.isStatus()) {
            listener.successRegistered(token);
        } else {
            listener.failed(t.getMessage(), t.getCode());
            // Runs after failed for every false status, so the listener sees the same code twice.
            listener.checkExpiredToken(t.getMessage(),t.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failure(e);
    }

    @Override
    public void onComplete() {
        // noop
    }

}
