/*
 * Receives the online cart response for the GPay flow and reports it to an OnCartGPayPulled
 * listener. The location, room and table given at construction are kept only to be handed back, so
 * the listener can tell which request a result belongs to.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartGPayPulled;

public class CartGPayPulledResponseSubscriber extends AbstractSubscriber<CartOnlineResponse> {

    public final OnCartGPayPulled listener;
    public final BistroLocation location;
    public final Room room;
    public final Table table;

    public CartGPayPulledResponseSubscriber(OnCartGPayPulled listener, BistroLocation location, Room room, Table table) {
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
        // A true status alone is not enough: without payment data the response goes through
        // failureCartPulled with its code and message, the same path as a false status. Success
        // passes back only the location.
        if (cartResponse.isStatus() && cartResponse.getOnlinePayment() != null) {
            listener.successGPayCart(cartResponse.getOnlinePayment(), location);
        } else {
            listener.failureCartPulled(cartResponse.getCode(), cartResponse.getMessage(), location, room, table);
            listener.checkExpiredToken(cartResponse.getMessage(), cartResponse.getCode());
        }
    }
}
