/*
 * Holds one ingredient line of a cart item as exchanged with the server through Gson, which maps
 * each snake_case JSON key named in @SerializedName onto the matching field. The ids tie the line
 * to its cart, its cart item, the ingredient itself and, optionally, an ingredient group. The
 * price, tax and quantity fields are stored as received, and nothing here recomputes them. Callers
 * read and change the object only through plain getters and setters, so it enforces no rules
 * beyond the field types.
 */
package com.galridex.galridex.api.beans.cart.card_item_ingredient;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class CartItemIngredient {

    /**
     * These are primitive flags, so when the JSON omits either key Gson leaves them false, and an
     * absent value cannot be told apart from an explicit false.
     */
    @SerializedName("included")
    private boolean included;

    @SerializedName("returned")
    private boolean returned;

    /**
     * UUID fields stay null when the key is missing or null in the JSON, so callers that compare
     * them should guard against null.
     */
    @SerializedName("id")
    private UUID id;

    @SerializedName("cart_id")
    private UUID cartId;

    @SerializedName("cart_item_id")
    private UUID cartItemId;

    @SerializedName("ingredient_id")
    private UUID ingredientId;

    @SerializedName("ingredient_name")
    private String ingredientName;

    /**
     * Quantity is a double, so fractional amounts such as 0.5 are kept as sent.
     */
    @SerializedName("quantity")
    private double quantity;

    /**
     * Single and total amounts are separate fields, and no code here checks that a total equals
     * the single price times the quantity.
     */
    @SerializedName("net_price_single")
    private double netPriceSingle;

    @SerializedName("gross_price_single")
    private double grossPriceSingle;

    @SerializedName("net_price_total")
    private double netPriceTotal;

    @SerializedName("gross_price_total")
    private double grossPriceTotal;

    @SerializedName("tax_total")
    private double taxTotal;

    @SerializedName("tax_percent")
    private double taxPercent;

    /**
     * Both grouping ids may be null, and nothing in this class requires them to be set together.
     */
    @SerializedName("ingredient_group_id")
    private UUID ingredientGroupId;

    @SerializedName("grouped_ingredients_items_id")
    private UUID groupedIngredientsItemId;

    /**
     * The initializer gives 0 to any object built through the implicit no-argument constructor,
     * which Gson also uses, so a response without free_ingredient_count keeps 0 rather than
     * failing.
     */
    @SerializedName("free_ingredient_count")
    private int freeCount = 0;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getCartId() {
        return cartId;
    }

    public void setCartId(UUID cartId) {
        this.cartId = cartId;
    }

    public UUID getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(UUID cartItemId) {
        this.cartItemId = cartItemId;
    }

    public UUID getIngredientId() {
        return ingredientId;
    }

    public void setIngredientId(UUID ingredientId) {
        this.ingredientId = ingredientId;
    }

    public String getIngredientName() {
        return ingredientName;
    }

    public void setIngredientName(String ingredientName) {
        this.ingredientName = ingredientName;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getNetPriceSingle() {
        return netPriceSingle;
    }

    public void setNetPriceSingle(double netPriceSingle) {
        this.netPriceSingle = netPriceSingle;
    }

    public double getGrossPriceSingle() {
        return grossPriceSingle;
    }

    public void setGrossPriceSingle(double grossPriceSingle) {
        this.grossPriceSingle = grossPriceSingle;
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

    public double getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = taxPercent;
    }

    public UUID getIngredientGroupId() {
        return ingredientGroupId;
    }

    public void setIngredientGroupId(UUID ingredientGroupId) {
        this.ingredientGroupId = ingredientGroupId;
    }

    public UUID getGroupedIngredientsItemId() {
        return groupedIngredientsItemId;
    }

    public void setGroupedIngredientsItemId(UUID groupedIngredientsItemId) {
        this.groupedIngredientsItemId = groupedIngredientsItemId;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public boolean isReturned() {
        return returned;
    }

    public void setReturned(boolean returned) {
        this.returned = returned;
    }

}
