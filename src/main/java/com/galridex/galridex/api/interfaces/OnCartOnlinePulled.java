/*
 * Extends OnCartPulled with a callback for an online-payment cart. It receives the OnlinePayment
 * and BistroLocation alongside the inherited cart callbacks.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.OnlinePayment;
import com.galridex.galridex.api.beans.locations.BistroLocation;

public interface OnCartOnlinePulled extends OnCartPulled {

    void successOnlineCart(OnlinePayment onlinePayment, BistroLocation bistroLocation);
}
