package com.galridex.galridex.api.beans.history;

import com.google.gson.annotations.SerializedName;

/**
 * An ingredient change on an order line: added (not included) or removed (included and
 * returned). The name comes from "ingredient_name", although the getter says item name.
 */
public class OrderHistoryItemIngredient {

    @SerializedName("ingredient_name")
    private String itemName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("single_price")
    private double singlePrice;

    @SerializedName("included")
    private boolean included;

    @SerializedName("returned")
    private boolean returned;

    public String getItemName() {
        return itemName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSinglePrice() {
        return singlePrice;
    }

    public boolean isIncluded() {
        return included;
    }

    public boolean isReturned() {
        return returned;
    }
}
