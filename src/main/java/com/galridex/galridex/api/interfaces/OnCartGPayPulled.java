/*
 * Extends OnCartPulled with a callback delivering an OnlinePayment and BistroLocation.
 * Implementers must therefore handle every inherited cart callback as well.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cart.OnlinePayment;
import com.galridex.galridex.api.beans.locations.BistroLocation;

public interface OnCartGPayPulled extends OnCartPulled {

    void successGPayCart(OnlinePayment onlinePayment, BistroLocation bistroLocation);
}
