/*
 * Receives the result of cancelling an online cart payment and reports it to an
 * OnOnlineCartPaymentCanceled listener. The base subscriber is called first in onError and onNext;
 * after that, a false status and a thrown error each go to their own failure callback.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnOnlineCartPaymentCanceled;

public class CartCancelOnlinePaymentSubscriber extends AbstractSubscriber<AbstractResponse> {

    public final OnOnlineCartPaymentCanceled listener;

    public CartCancelOnlinePaymentSubscriber(OnOnlineCartPaymentCanceled listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureOnlineCartPaymentCanceled(e);
    }

    @Override
    public void onComplete() {
        // nothing to do
    }

    @Override
    public void onNext(AbstractResponse abstractResponse) {
        super.onNext(abstractResponse);
        if (abstractResponse.isStatus()) {
            listener.successOnlineCartPaymentCanceled();
        } else {
            // Here the code comes before the message, while checkExpiredToken takes them in the
            // reverse order.
            listener.failedOnlineCartPaymentCanceled(abstractResponse.getCode(), abstractResponse.getMessage());
            listener.checkExpiredToken(abstractResponse.getMessage(), abstractResponse.getCode());
        }
    }
}
