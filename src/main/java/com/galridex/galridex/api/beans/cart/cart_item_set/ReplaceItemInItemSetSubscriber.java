/*
 * Reports the outcome of replacing an item inside a set, using the merged reply so that the
 * listener sees one success or failure for both underlying requests.
 */
package com.galridex.galridex.api.beans.cart.cart_item_set;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnCartItemReplaceInItemSet;

@SuppressWarnings("ALL")
public class ReplaceItemInItemSetSubscriber extends AbstractSubscriber<ReplaceItemInItemSetResponse> {

    public final OnCartItemReplaceInItemSet listener;

    public ReplaceItemInItemSetSubscriber(OnCartItemReplaceInItemSet listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureItemReplace(e);
    }

    @Override
    public void onNext(ReplaceItemInItemSetResponse replaceItemInItemSetResponse) {
        super.onNext(replaceItemInItemSetResponse);

        // This call must come before isStatus, because the combined status, message and code exist
        // only after it derives them from the two inner replies.
        replaceItemInItemSetResponse.checkResponse();
        if (replaceItemInItemSetResponse.isStatus()) {
            // On success the item from the cart item part is handed over, which relies on that
            // part being present, as checkResponse already required.
            listener.successItemReplace(replaceItemInItemSetResponse.getCartItemResponse().getCartItem());
        } else {
            listener.failedItemReplace(replaceItemInItemSetResponse.getMessage(), replaceItemInItemSetResponse.getCode());
            listener.checkExpiredToken(replaceItemInItemSetResponse.getMessage(), replaceItemInItemSetResponse.getCode());
        }
    }

    @Override
    public void onComplete() {

    }
}
