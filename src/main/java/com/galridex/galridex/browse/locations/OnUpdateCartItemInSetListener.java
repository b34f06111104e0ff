/*
 * Callback for an updated cart item inside an item set group, with its image view, and for a
 * failed update.
 */
package com.galridex.galridex.browse.locations;

import android.widget.ImageView;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;
import com.galridex.galridex.api.beans.items.item_sets.ItemSetGroup;

public interface OnUpdateCartItemInSetListener {
    void onCartItemUpdate(ItemSetGroup itemSetGroup, CartItem cartItem, ImageView imageView);

    void onFailureUpdate();

}
