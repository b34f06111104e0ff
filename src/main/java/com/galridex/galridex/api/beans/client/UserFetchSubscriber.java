/*
 * Passes the client from a user-fetch reply to an OnUserFetched listener when the status is
 * successful. Otherwise the message and code go to failed and then to the expired-token check.
 * Stream errors go first to the base class and then to failure.
 */
package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnUserFetched;

public class UserFetchSubscriber extends AbstractSubscriber<ClientResponse> {

    public final OnUserFetched listener;

    public UserFetchSubscriber(OnUserFetched listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(ClientResponse clientResponse) {
        super.onNext(clientResponse);
        if(clientResponse.isStatus()) {
            listener.userFetched(clientResponse.getClient());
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
