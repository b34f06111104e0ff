/*
 * Maps the reply to adding a whole set to the cart onto listener callbacks. On success the
 * deserialized CartItemSet is handed over. On a false status the failure is reported with its
 * message and code and then checked for token expiry. On a transport error failureItemAdded
 * receives the throwable.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCartItemSetAdded;

@SuppressWarnings("ALL")
public class CartItemSetAddedSubscriber extends AbstractSubscriber<CartItemSetResponse> {

    public final OnCartItemSetAdded listener;

    public CartItemSetAddedSubscriber(OnCartItemSetAdded listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureItemAdded(e);
    }

    @Override
    public void onNext(CartItemSetResponse cartItemSetResponse) {
        super.onNext(cartItemSetResponse);
        if (cartItemSetResponse.isStatus()) {
            listener.successItemAdded(cartItemSetResponse.getCartItemSet());
        } else {
            // No single requested item exists for a set, so null is passed in the position where
            // the single-item path passes the requested item.
            listener.failedItemAdded(cartItemSetResponse.getMessage(), null, cartItemSetResponse.getCode());
            listener.checkExpiredToken(cartItemSetResponse.getMessage(), cartItemSetResponse.getCode());
        }
    }

    @Override
    public void onComplete() {
    }
}
