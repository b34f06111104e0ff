/*
 * Callbacks for fetching a cart. Every callback carries the BistroLocation, Room and Table, so a
 * handler can act on where the cart belongs without storing that itself. emptyCart is an outcome
 * separate from success and both failures. failureCartPulled is overloaded by Throwable versus
 * code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;

public interface OnCartPulled extends AbstractResponseListener {

    void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table);

    void failureCartPulled(Throwable t, BistroLocation bistroLocation, Room room, Table table);

    void failureCartPulled(String code, String message, BistroLocation bistroLocation, Room room, Table table);

    void emptyCart(BistroLocation bistroLocation, Room room, Table table);
}
