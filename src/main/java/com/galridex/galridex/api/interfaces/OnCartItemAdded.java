/*
 * Callbacks for adding an item to a cart. Success gets the CartItem and its BistroLocation. The
 * code-based failure passes back the AbstractItem and cart id instead of a message, so the handler
 * has both at hand.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.locations.BistroLocation;

public interface OnCartItemAdded extends AbstractResponseListener {

    void successItemAdded(CartItem cartItem, BistroLocation bistroLocation);

    void failedItemAdded(String code, AbstractItem item, String cartId);

    void failureItemAdded(Throwable t);
}
