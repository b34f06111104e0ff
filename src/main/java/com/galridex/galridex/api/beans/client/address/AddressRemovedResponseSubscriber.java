/*
 * Handles an address-removal reply for an OnAddressRemoved listener. The address being removed is
 * kept from construction and passed to successRemoved on a successful status, so the caller knows
 * which entry to drop. A failed status reports code and message and then runs the expired-token
 * check. Stream errors go to failureRemoved.
 */
package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnAddressRemoved;

public class AddressRemovedResponseSubscriber extends AbstractSubscriber<AddressResponse> {

    public final OnAddressRemoved listener;
    public final Address address;

    public AddressRemovedResponseSubscriber(Address address, OnAddressRemoved listener) {
        super(listener);
        this.listener = listener;
        this.address = address;
    }

    @Override
    public void onNext(AddressResponse addressResponse) {
        super.onNext(addressResponse);
        if(addressResponse.isStatus()) {
            listener.successRemoved(address);
        } else {
            listener.failedRemoved(addressResponse.getCode(), addressResponse.getMessage());
            listener.checkExpiredToken(addressResponse.getMessage(), addressResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failureRemoved(t);
    }

    @Override
    public void onComplete() {

    }
}
