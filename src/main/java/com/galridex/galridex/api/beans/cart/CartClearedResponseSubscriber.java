/*
 * Receives the result of clearing a cart, parsed as a CartValidateResponse, and routes it to an
 * OnCartCleared listener after the base subscriber has seen it. A true status means success;
 * otherwise the failed callback and a token-expiry check run, and a thrown error goes to
 * failureCartCleared.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCartCleared;

public class CartClearedResponseSubscriber extends AbstractSubscriber<CartValidateResponse> {

    public final OnCartCleared listener;

    public CartClearedResponseSubscriber(OnCartCleared listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureCartCleared(e);
    }

    @Override
    public void onComplete() {
        // nothing to do
    }

    @Override
    public void onNext(CartValidateResponse cartValidateResponse) {
        super.onNext(cartValidateResponse);
        if (cartValidateResponse.isStatus()) {
            listener.successCartCleared();
        } else {
            // Both calls take the message before the code.
            listener.failedCartCleared(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
            listener.checkExpiredToken(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
        }
    }
}
