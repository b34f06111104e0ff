/*
 * Reports the outcome of confirming a phone number to an OnUserChangePhoneNo listener. The reply
 * is a bare status response, so success only triggers successPhoneNo, with no data. A failed
 * status sends the message and code to failed and then to the expired-token check, and stream
 * errors go to failure.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserChangePhoneNo;

public class ConfirmPhoneNoResponseSubscriber extends AbstractSubscriber<AbstractResponse> {

    public final OnUserChangePhoneNo listener;

    public ConfirmPhoneNoResponseSubscriber(OnUserChangePhoneNo listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(AbstractResponse restResponse) {
        super.onNext(restResponse);
        if(restResponse.isStatus()) {
            listener.successPhoneNo();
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
