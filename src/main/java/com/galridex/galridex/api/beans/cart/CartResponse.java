package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The cart comes under the "data" key; if it is absent, CartPulledResponseSubscriber reports
 * failure.
 */
public class CartResponse extends AbstractResponse {

    @SerializedName("data")
    private Cart cart;

    public Cart getCart() {
        return cart;
    }
}
