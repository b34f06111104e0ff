/*
 * Delivers the address list from a reply to an OnAddressesPulled listener when the status is
 * successful. A failed status sends the message and code to failedAddressPulled and then to the
 * expired-token check. Stream errors reach failureAddressPulled after the base class has handled
 * them.
 */
package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnAddressesPulled;

public class AddressesResponseSubscriber extends AbstractSubscriber<AddressesResponse> {

    public final OnAddressesPulled listener;

    public AddressesResponseSubscriber(OnAddressesPulled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(AddressesResponse addressesResponse) {
        // The base class sees each reply before the listener is called.
        super.onNext(addressesResponse);
        if(addressesResponse.isStatus()) {
            listener.successAddressesPulled(addressesResponse.getAddresses());
        } else {
            listener.failedAddressPulled(addressesResponse.getMessage(), addressesResponse.getCode());
            listener.checkExpiredToken(addressesResponse.getMessage(), addressesResponse.getCode());
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failureAddressPulled(t);
    }

    @Override
    public void onComplete() {

    }
}
