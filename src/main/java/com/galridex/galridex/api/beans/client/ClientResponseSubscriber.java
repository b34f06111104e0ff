/*
 * Delivers a login response to an OnUserLogged listener. On a successful status, the client from
 * the response is passed to successLogin. Otherwise the message and code go to failed and then to
 * checkExpiredToken. Stream errors go to failure after the base class has handled them.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserLogged;

public class ClientResponseSubscriber extends AbstractSubscriber<ClientResponse> {

    public final OnUserLogged listener;

    public ClientResponseSubscriber(OnUserLogged listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(ClientResponse restResponse) {
        super.onNext(restResponse);
        if(restResponse.isStatus()) {
            listener.successLogin(restResponse.getClient());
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
