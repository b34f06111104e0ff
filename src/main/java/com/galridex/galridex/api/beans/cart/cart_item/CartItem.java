/*
 * Models one line of the cart as deserialized by Gson, carrying ids, display text, quantity, price
 * and tax figures, plus nested ingredient and discount lists. Most scalar fields are protected so
 * that the set subclass can fill them directly when it copies an existing item. Equality and
 * hashing rest on the id alone, so two instances built from different responses count as the same
 * line when their ids match. Two derived views sit on top of the stored data: whether the line has
 * been accepted into an order, and a label that combines quantity and name.
 */
package com.galridex.galridex.api.beans.cart.cart_item;

import com.galridex.galridex.api.beans.cart.card_item_ingredient.CartItemIngredient;
import com.galridex.galridex.api.beans.cart.cart_item_discount.CartItemDiscount;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class CartItem {

    @SerializedName("item_id")
    protected UUID itemId;

    @SerializedName("id")
    protected UUID id;

    /**
     * This field has no setter in this class; it is filled only from the order_item_id key and
     * drives isAccepted.
     */
    @SerializedName("order_item_id")
    protected UUID orderItemId;

    @SerializedName("size_id")
    protected UUID sizeId;

    @SerializedName("item_name")
    protected String itemName;

    @SerializedName("image_medium_path")
    protected String imageMediumPath;

    @SerializedName("size_name")
    protected String sizeName;

    /**
     * Quantity is stored as a double, so any text built from it shows a decimal part.
     */
    @SerializedName("quantity")
    protected double quantity;

    @SerializedName("net_price_single")
    protected double netPriceSingle;

    @SerializedName("gross_price_single")
    protected double grossPriceSingle;

    @SerializedName("net_price_total")
    protected double netPriceTotal;

    @SerializedName("gross_price_total")
    protected double grossPriceTotal;

    @SerializedName("tax_total")
    protected double taxTotal;

    @SerializedName("tax_percent")
    protected double taxPercent;

    @SerializedName("cart_id")
    protected UUID cartId;

    @SerializedName("parent_cart_item_id")
    protected UUID parentCartItemId;

    @SerializedName("set_group_id")
    protected UUID setGroupId;

    /**
     * Unlike the fields above, these lists are private, so subclasses reach them only through the
     * getters and setters. Each list stays null when its key is absent from the JSON.
     */
    @SerializedName("ingredients")
    private List<CartItemIngredient> ingredients;

    @SerializedName("discounts")
    private List<CartItemDiscount> discounts;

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

    public UUID getParentCartItemId() {
        return parentCartItemId;
    }

    public void setParentCartItemId(UUID parentCartItemId) {
        this.parentCartItemId = parentCartItemId;
    }

    public UUID getItemId() {
        return itemId;
    }

    public void setItemId(UUID itemId) {
        this.itemId = itemId;
    }

    public UUID getSizeId() {
        return sizeId;
    }

    public void setSizeId(UUID sizeId) {
        this.sizeId = sizeId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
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

    public List<CartItemIngredient> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<CartItemIngredient> ingredients) {
        this.ingredients = ingredients;
    }

    public List<CartItemDiscount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<CartItemDiscount> discounts) {
        this.discounts = discounts;
    }

    public UUID getSetGroupId() {
        return setGroupId;
    }

    public void setSetGroupId(UUID setGroupId) {
        this.setGroupId = setGroupId;
    }

    public String getImageMediumPath() {
        return imageMediumPath;
    }

    public void setImageMediumPath(String imageMediumPath) {
        this.imageMediumPath = imageMediumPath;
    }

    /**
     * An item counts as accepted exactly when the server sent a non-null order_item_id. The result
     * is false for items built locally and for items whose JSON lacked the key.
     */
    public boolean isAccepted() {
        return orderItemId != null;
    }

    /**
     * Concatenating a double prints its decimal form, so quantity 2 and name Pizza give "2.0x
     * Pizza"; a null name appears as the text null.
     */
    public String getNameWithQuantity() {
        return quantity + "x " + itemName;
    }

    /**
     * Equality uses only the id: the result is true when this item's id is non-null and equal to
     * the other object's id. Any object that is not a cart item falls back to the identity
     * comparison inherited from Object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CartItem) {
            CartItem toCompare = (CartItem) obj;
            return this.getId() != null && this.getId().equals(toCompare.getId());
        } else if (obj instanceof CartItemSet) {
            CartItemSet toCompare = (CartItemSet) obj;
            return this.getId() != null && this.getId().equals(toCompare.getId());
        }
        return super.equals(obj);
    }

    /**
     * Matches equals by hashing only the id, with 0 when the id is null, so equal items land in
     * the same bucket of hash-based collections.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
