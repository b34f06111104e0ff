package com.galridex.galridex.api.beans.cart.cart_item_discount;

import com.google.gson.annotations.SerializedName;

/**
 * One discount granted on a cart line. value is the amount taken off, in the location currency;
 * Cart.getDiscountValue adds up these values.
 */
public class CartItemDiscount {

    @SerializedName("value")
    private double value;

    public double getValue() {
        return value;
    }
}
