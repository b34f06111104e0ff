/*
 * Reports a password-reset reply through the OnUserLogged listener that login also uses. A
 * successful status calls successReset with no data. A failed one sends the message and code to
 * failed and then to checkExpiredToken. Stream errors reach failure after the base class has
 * handled them.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserLogged;

public class ResetPasswordResponseSubscriber extends AbstractSubscriber<AbstractResponse> {

    public final OnUserLogged listener;

    public ResetPasswordResponseSubscriber(OnUserLogged listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(AbstractResponse restResponse) {
        super.onNext(restResponse);
        if(restResponse.isStatus()) {
            listener.successReset();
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
