/*
 * Reports an address-update reply to an OnAddressUpdated listener. Success passes the address
 * returned in the reply to successAddressUpdated. A failed status that has a code goes to
 * failedUpdated and then to the expired-token check. Stream errors go to failureUpdated.
 */
package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnAddressUpdated;

public class AddressUpdatedResponseSubscriber extends AbstractSubscriber<AddressResponse> {

    public final OnAddressUpdated listener;

    public AddressUpdatedResponseSubscriber(OnAddressUpdated listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(AddressResponse addressResponse) {
        super.onNext(addressResponse);
        if(addressResponse.isStatus()) {
            listener.successAddressUpdated(addressResponse.getAddress());
        } else {
            // With no code, the failure is raised as a new Throwable through failureUpdated, and
            // no token check runs.
            if(addressResponse.getCode()!=null) {
                listener.failedUpdated(addressResponse.getCode(), addressResponse.getMessage());
                listener.checkExpiredToken(addressResponse.getMessage(), addressResponse.getCode());
            } else {
                listener.failureUpdated(new Throwable("Error updating addresses"));
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failureUpdated(t);
    }

    @Override
    public void onComplete() {

    }
}
