package com.galridex.galridex.api.beans.cart.cart_item;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The added cart line comes under the "data" key.
 */
public class CartItemResponse extends AbstractResponse {

    @SerializedName("data")
    private CartItem cartItem;

    public CartItem getCartItem() {
        return cartItem;
    }
}
