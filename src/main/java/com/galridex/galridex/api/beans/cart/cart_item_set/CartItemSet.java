/*
 * Represents a cart line that is itself a set of other cart items, adding the set id and the
 * member list read from set_items to the inherited fields.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

public class CartItemSet extends CartItem {

    @SerializedName("item_set_id")
    private UUID itemSetId;

    @SerializedName("set_items")
    private List<CartItem> members;

    /**
     * Gives Gson a no-argument constructor to use when it builds instances from JSON.
     */
    public CartItemSet() {
    }

    /**
     * Builds a set view of an existing item by copying its ids, names, image path, quantity,
     * prices and tax. The orderItemId, ingredients, discounts, itemSetId and members stay null, so
     * isAccepted on the copy returns false. Because equality rests on the id, the copy equals the
     * item it came from.
     */
    public CartItemSet(CartItem item) {
        this.id = item.getId();
        this.cartId = item.getCartId();
        this.parentCartItemId = item.getParentCartItemId();
        this.setGroupId = item.getSetGroupId();
        this.itemId = item.getItemId();
        this.sizeId = item.getSizeId();
        this.itemName = item.getItemName();
        this.sizeName = item.getSizeName();
        this.quantity = item.getQuantity();
        this.netPriceSingle = item.getNetPriceSingle();
        this.grossPriceSingle = item.getGrossPriceSingle();
        this.netPriceTotal = item.getNetPriceTotal();
        this.grossPriceTotal = item.getGrossPriceTotal();
        this.taxTotal = item.getTaxTotal();
        this.taxPercent = item.getTaxPercent();
        this.imageMediumPath = item.getImageMediumPath();
    }

    public UUID getItemSetId() {
        return itemSetId;
    }

    public void setItemSetId(UUID itemSetId) {
        this.itemSetId = itemSetId;
    }

    public List<CartItem> getMembers() {
        return members;
    }

    public void setMembers(List<CartItem> members) {
        this.members = members;
    }
}
