/*
 * Callbacks for adding an item set to the cart. Success gets the CartItemSet. As in
 * OnCartItemAdded, the code-based failure returns the AbstractItem and cart id rather than a
 * message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.items.AbstractItem;

public interface OnCartItemSetAdded extends AbstractResponseListener {

    void successItemAdded(CartItemSet cartItemSet);

    void failureItemAdded(Throwable t);

    void failedItemAdded(String code, AbstractItem item, String cartId);
}
