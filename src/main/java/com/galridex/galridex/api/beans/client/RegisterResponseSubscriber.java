/*
 * Handles a registration reply for an OnUserRegistered listener. The reply holds no client data,
 * so the Client given at construction is passed to successRegistered on a successful status.
 * Otherwise the message and code go to failed and then to the expired-token check, and stream
 * errors go to failure.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserRegistered;

public class RegisterResponseSubscriber extends AbstractSubscriber<RegisterResponse> {

    public final OnUserRegistered listener;
    public final Client client;

    public RegisterResponseSubscriber(Client client, OnUserRegistered listener) {
        super(listener);
        this.listener = listener;
        this.client = client;
    }

    @Override
    public void onNext(RegisterResponse restResponse) {
        super.onNext(restResponse);
        if(restResponse.isStatus()) {
            listener.successRegistered(client);
        } else {
            listener.failed(restResponse.getMessage(), restResponse.getCode());
            listener.checkExpiredToken(restResponse.getMessage(), restResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failure(t);
    }

    @Override
    public void onComplete() {

    }
}
