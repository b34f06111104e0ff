/*
 * Handles the server's reply to a phone-number change request for an OnUserChangePhoneNo listener.
 * The reply carries no data, so the requested number is kept from construction and handed to
 * confirmPhoneNo when the status is successful. A failed status goes to failed and then to the
 * expired-token check, and stream errors go to failure.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserChangePhoneNo;

public class ChangePhoneNoResponseSubscriber extends AbstractSubscriber<AbstractResponse> {

    /**
     * The number sent with the request, echoed back to the listener on success.
     */
    public final String phoneNo;
    public final OnUserChangePhoneNo listener;

    public ChangePhoneNoResponseSubscriber(OnUserChangePhoneNo listener, String phoneNo) {
        super(listener);
        this.phoneNo = phoneNo;
        this.listener = listener;
    }

    @Override
    public void onNext(AbstractResponse restResponse) {
        super.onNext(restResponse);
        if(restResponse.isStatus()) {
            listener.confirmPhoneNo(phoneNo);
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
