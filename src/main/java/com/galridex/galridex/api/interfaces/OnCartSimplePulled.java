/*
 * Declares the same four callbacks as OnCartPulled but does not extend it, so each interface must
 * be implemented separately. The GPay and online cart listeners extend OnCartPulled, not this one.
 * failureCartPulled is overloaded here too, once with a Throwable and once with a code and
 * message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;

public interface OnCartSimplePulled extends AbstractResponseListener {

    void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table);

    void failureCartPulled(Throwable t, BistroLocation bistroLocation, Room room, Table table);

    void failureCartPulled(String code, String message, BistroLocation bistroLocation, Room room, Table table);

    void emptyCart(BistroLocation bistroLocation, Room room, Table table);
}
