/*
 * Receives the server reply to adding an item to the cart and turns it into listener callbacks,
 * carrying along the item and location the request was made for. A transport error reports
 * failure. A reply whose status is false reports the failure with its message and code, then
 * passes the same values on for the token check.
 */
package com.galridex.galridex.api.beans.cart.cart_item;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.beans.items.AbstractItem;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.interfaces.OnCartItemAdded;

@SuppressWarnings("ALL")
public class CartItemAddedSubscriber extends AbstractSubscriber<CartItemResponse> {

    /**
     * These public fields are read only when the reply arrives, so any change made to them before
     * then is what the listener receives.
     */
    public BistroLocation location;
    public AbstractItem abstractItem;
    public final OnCartItemAdded listener;

    public CartItemAddedSubscriber(OnCartItemAdded listener, AbstractItem abstractItem, BistroLocation location) {
        super(listener);
        this.listener = listener;
        this.location = location;
        this.abstractItem = abstractItem;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureItemAdded(e);
        e.toString();
    }

    @Override
    public void onNext(CartItemResponse cartItemResponse) {
        super.onNext(cartItemResponse);

        if (cartItemResponse.isStatus()) {
            listener.successItemAdded(cartItemResponse.getCartItem(), location);
        } else {
            listener.failedItemAdded(cartItemResponse.getMessage(), abstractItem, cartItemResponse.getCode());
            listener.checkExpiredToken(cartItemResponse.getMessage(), cartItemResponse.getCode());
        }
    }

    @Override
    public void onComplete() {

    }

}
