/*
 * Turns the reply to removing a cart item into listener callbacks. A transport error goes to
 * failureItemRemoved, and a successful status goes to successItemRemoved with no data. A failed
 * status goes to failedItemRemoved, followed by checkExpiredToken with the same message and code.
 */
package com.galridex.galridex.api.beans.cart.cart_item;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.cart.CartValidateResponse;
import com.galridex.galridex.api.interfaces.OnCartItemRemoved;

@SuppressWarnings("ALL")
public class CartItemRemovedSubscriber extends AbstractSubscriber<CartValidateResponse> {

    public final OnCartItemRemoved listener;

    public CartItemRemovedSubscriber(OnCartItemRemoved listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureItemRemoved(e);
        e.toString();
    }

    @Override
    public void onNext(CartValidateResponse cartValidateResponse) {
        // The base class sees each reply before the listener is told about it.
        super.onNext(cartValidateResponse);
        if (cartValidateResponse.isStatus()) {
            listener.successItemRemoved();
        } else {
            listener.failedItemRemoved(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
            listener.checkExpiredToken(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
        }
    }

    @Override
    public void onComplete() {

    }

}
