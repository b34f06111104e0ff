/*
 * Receives a cart validation result and reports it to an OnCartValidated listener after the base
 * subscriber has handled it. A true status calls successValidate, a false one calls failedValidate
 * and then checkExpiredToken, and a thrown error calls failureValidate.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCartValidated;

public class CartValidateResponseSubscriber extends AbstractSubscriber<CartValidateResponse> {

    public final OnCartValidated listener;

    public CartValidateResponseSubscriber(OnCartValidated listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureValidate(e);
    }

    @Override
    public void onComplete() {
        // nothing to do
    }

    @Override
    public void onNext(CartValidateResponse cartValidateResponse) {
        super.onNext(cartValidateResponse);
        if (cartValidateResponse.isStatus()) {
            listener.successValidate();
        } else {
            // Both calls take the message before the code.
            listener.failedValidate(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
            listener.checkExpiredToken(cartValidateResponse.getMessage(), cartValidateResponse.getCode());
        }
    }
}
