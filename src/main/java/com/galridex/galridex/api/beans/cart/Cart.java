/*
 * Holds a cart as Gson parses it from JSON: identifiers, price totals, status, item sets and a
 * target mode. Besides plain accessors, it derives three values from the item sets: a total
 * quantity, a summed discount and a check of the target against a chosen mode.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.cart.cart_item_discount.CartItemDiscount;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Cart {

    @SerializedName("id")
    private UUID id;
    @SerializedName("order_id")
    private UUID orderId;
    @SerializedName("location_id")
    private UUID locationId;
    @SerializedName("net_price_total")
    private double netPriceTotal;
    @SerializedName("gross_price_total")
    private double grossPriceTotal;
    @SerializedName("tax_total")
    private double taxTotal;
    /**
     * Starts as an empty list, so a response without an "items" key still yields an empty list
     * when Gson builds the cart through the default constructor.
     */
    @SerializedName("items")
    List<CartItemSet> cartItems = new ArrayList<>();
    @SerializedName("status")
    private String status;
    /**
     * No accessor sets this field; it is filled from the "target" key and read only by
     * isWrongTarget.
     */
    @SerializedName("target")
    private DirectMode target;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getOrderId() {
        return orderId;
    }

    public void setOrderId(UUID orderId) {
        this.orderId = orderId;
    }

    public UUID getLocationId() {
        return locationId;
    }

    public void setLocationId(UUID locationId) {
        this.locationId = locationId;
    }

    public double getNetPriceTotal() {
        return netPriceTotal;
    }

    public void setNetPriceTotal(double netPriceTotal) {
        this.netPriceTotal = netPriceTotal;
    }

    public double getGrossPriceTotal() {
        return grossPriceTotal;
    }

    public void setGrossPriceTotal(double grossPriceTotal) {
        this.grossPriceTotal = grossPriceTotal;
    }

    public double getTaxTotal() {
        return taxTotal;
    }

    public void setTaxTotal(double taxTotal) {
        this.taxTotal = taxTotal;
    }

    public List<CartItemSet> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemSet> cartItems) {
        this.cartItems = cartItems;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * True only when the cart targets in_restaurant and the given mode is anything else; a cart
     * with any other target, or a null one, never counts as wrong.
     */
    public boolean isWrongTarget(DirectMode mode) {
        return target == DirectMode.in_restaurant && mode != DirectMode.in_restaurant;
    }

    /**
     * Counts units, not entries: sets with quantities 2 and 3 give 5, and an empty list gives 0.
     */
    public int getCartItemSize() {
        int size = 0;
        for (CartItemSet set : cartItems)
            size += set.getQuantity();
        return size;
    }

    /**
     * Adds every discount value of every item and skips items whose discount list is null; values
     * 1.5 and 0.25 sum to 1.75 before Utils.round is applied.
     */
    public double getDiscountValue() {
        double discountValue = 0;
        for (CartItem i : cartItems) {
            if (i.getDiscounts() != null)
                for (CartItemDiscount c : i.getDiscounts())
                    discountValue += c.getValue();
        }
        return Utils.round(discountValue);
    }
}
