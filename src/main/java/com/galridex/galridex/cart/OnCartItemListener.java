/*
 * Callbacks for editing a cart item set, removing an item, or an empty cart.
 */
package com.galridex.galridex.cart;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;

public interface OnCartItemListener {

    void onEditCartItem(CartItemSet item);

    void onRemoveCartItem(CartItem item);

    void cartIsEmpty();
}
