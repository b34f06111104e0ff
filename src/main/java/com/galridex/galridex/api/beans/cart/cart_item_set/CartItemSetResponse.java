/*
 * Wraps a reply whose data key holds a CartItemSet, keeping the status, message and code handling
 * of the shared response base.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class CartItemSetResponse extends AbstractResponse {

    @SerializedName("data")
    private CartItemSet cartItemSet;

    public CartItemSet getCartItemSet() {
        return cartItemSet;
    }

    public void setCartItemSet(CartItemSet cartItemSet) {
        this.cartItemSet = cartItemSet;
    }
}
