package com.galridex.galridex.api.beans.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One line of an order in the history. The quantity is a whole count, so it prints as "2x".
 */
public class OrderHistoryItem {

    @SerializedName("item_name")
    private String itemName;

    @SerializedName("size_name")
    private String sizeName;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("total_price")
    private double totalPrice;

    /**
     * Null when the line has no ingredient changes.
     */
    @SerializedName("ingredients")
    private List<OrderHistoryItemIngredient> ingredients;

    public String getItemName() {
        return itemName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<OrderHistoryItemIngredient> getIngredients() {
        return ingredients;
    }

    /**
     * Example: quantity 2 and itemName "Soup" give "2x Soup".
     */
    public String getNameWithQuantity() {
        return quantity + "x " + itemName;
    }
}
