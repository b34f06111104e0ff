/*
 * Handles the reply to updating a set that is already in the cart. It reads a single-item response
 * type, but on success it only signals completion and does not pass the returned item on. A false
 * status reports the message and code and then runs the token check with the same values. A
 * transport error reaches failureCartItemSetUpdated.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.cart.cart_item.CartItemResponse;
import com.galridex.galridex.api.interfaces.OnCartItemSetUpdated;

@SuppressWarnings("ALL")
public class CartItemSetUpdatedSubscriber extends AbstractSubscriber<CartItemResponse> {

    public final OnCartItemSetUpdated listener;

    public CartItemSetUpdatedSubscriber(OnCartItemSetUpdated listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureCartItemSetUpdated(e);
    }

    @Override
    public void onNext(CartItemResponse cartItemResponse) {
        super.onNext(cartItemResponse);

        if (cartItemResponse.isStatus()) {
            listener.successCartItemSetUpdated();
        } else {
            listener.failedCartItemSetUpdated(cartItemResponse.getMessage(), cartItemResponse.getCode());
            listener.checkExpiredToken(cartItemResponse.getMessage(), cartItemResponse.getCode());
        }
    }

    @Override
    public void onComplete() {
    }

}
