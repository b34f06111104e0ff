/*
 * Receives a pulled cart and reports it to an OnCartPulled listener, together with the location,
 * room and table captured when the subscriber was made. Thrown errors and unsuccessful responses
 * both reach failureCartPulled through different overloads: one takes the Throwable, the other the
 * response code and message.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartPulled;

public class CartPulledResponseSubscriber extends AbstractSubscriber<CartResponse> {

    public final OnCartPulled listener;
    public final BistroLocation location;
    public final Room room;
    public final Table table;

    public CartPulledResponseSubscriber(OnCartPulled listener, BistroLocation location, Room room, Table table) {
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
    public void onNext(CartResponse cartResponse) {
        super.onNext(cartResponse);
        // A true status with a null cart still counts as failure, so successCart is only reached
        // with a non-null cart.
        if (cartResponse.isStatus() && cartResponse.getCart() != null) {
            listener.successCart(cartResponse.getCart(), location, room, table);
        } else {
            listener.failureCartPulled(cartResponse.getCode(), cartResponse.getMessage(), location, room, table);
            listener.checkExpiredToken(cartResponse.getMessage(), cartResponse.getCode());
        }
    }
}
