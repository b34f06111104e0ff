/*
 * Receives the online cart response and reports it to an OnCartOnlinePulled listener; the only
 * difference from the GPay subscriber is that success goes to successOnlineCart. The location,
 * room and table captured at construction are passed back with failures so the listener can tell
 * which request failed, while success passes only the location.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartOnlinePulled;

public class CartOnlinePulledResponseSubscriber extends AbstractSubscriber<CartOnlineResponse> {

    public final OnCartOnlinePulled listener;
    public final BistroLocation location;
    public final Room room;
    public final Table table;

    public CartOnlinePulledResponseSubscriber(OnCartOnlinePulled listener, BistroLocation location, Room room, Table table) {
        super(listener);
        this.listener = listener;
        this.location = location;
        this.room = room;
        this.table = table;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureCartPulled(e, location, room, table);
    }

    @Override
    public void onComplete() {
        // nothing to do
    }

    @Override
    public void onNext(CartOnlineResponse cartResponse) {
        super.onNext(cartResponse);
        // This needs both a true status and non-null payment data; a true status with no data is
        // reported as a failure with the response's code and message.
        if (cartResponse.isStatus() && cartResponse.getOnlinePayment() != null) {
            listener.successOnlineCart(cartResponse.getOnlinePayment(), location);
        } else {
            listener.failureCartPulled(cartResponse.getCode(), cartResponse.getMessage(), location, room, table);
            listener.checkExpiredToken(cartResponse.getMessage(), cartResponse.getCode());
        }
    }
}
