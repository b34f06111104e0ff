/*
 * Delivers the updated client from a user-update reply to an OnUserUpdated listener when the
 * status is successful. A failed status sends the message and code to failed, followed by the
 * expired-token check. Stream errors are passed to failure after the base class sees them.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserUpdated;

public class UserUpdateSubscriber extends AbstractSubscriber<ClientResponse> {

    public final OnUserUpdated listener;

    public UserUpdateSubscriber(OnUserUpdated listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(ClientResponse clientResponse) {
        super.onNext(clientResponse);
        if(clientResponse.isStatus()) {
            listener.userUpdated(clientResponse.getClient());
        } else {
            listener.failed(clientResponse.getMessage(), clientResponse.getCode());
            listener.checkExpiredToken(clientResponse.getMessage(), clientResponse.getCode());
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
