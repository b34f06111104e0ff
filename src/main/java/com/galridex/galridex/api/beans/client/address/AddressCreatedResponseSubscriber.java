/*
 * Reports an address-creation reply to an OnAddressCreated listener. Success delivers the address
 * returned by the server. A failed status that has a code goes to failedAddressCreated and then to
 * the expired-token check. Stream errors go to failureAddressCreated.
 */
package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnAddressCreated;

public class AddressCreatedResponseSubscriber extends AbstractSubscriber<AddressResponse> {

    public final OnAddressCreated listener;

    public AddressCreatedResponseSubscriber(OnAddressCreated listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onNext(AddressResponse addressResponse) {
        super.onNext(addressResponse);
        if(addressResponse.isStatus()) {
            listener.successAddressCreated(addressResponse.getAddress());
        } else {
            // A failed reply with no code is treated like a transport failure: a new Throwable is
            // sent to failureAddressCreated, and the expired-token check is skipped.
            if(addressResponse.getCode()!=null) {
                listener.failedAddressCreated(addressResponse.getCode(), addressResponse.getMessage());
                listener.checkExpiredToken(addressResponse.getMessage(), addressResponse.getCode());
            } else {
                listener.failureAddressCreated(new Throwable("Error fetching addresses"));
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        listener.failureAddressCreated(t);
    }

    @Override
    public void onComplete() {

    }
}
