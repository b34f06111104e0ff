package com.galridex.galridex.browse;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;

/**
 * Told by CartFragment after a cart item was removed on the server and from the local cart.
 */
public interface OnRemoveCartItemListener {

    void onRemoveCartItem(CartItem cartItem);
}
