/*
 * Callbacks for replacing an item inside a cart item set. Success gets the resulting CartItem, and
 * failures get a Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.cart_item.CartItem;

public interface OnCartItemReplaceInItemSet extends AbstractResponseListener {

    void successItemReplace(CartItem cartItem);

    void failureItemReplace(Throwable throwable);

    void failedItemReplace(String code, String message);
}
