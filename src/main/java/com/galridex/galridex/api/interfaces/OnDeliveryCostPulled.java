/*
 * Callbacks for delivery cost. Success gets DeliveryCost, and both failure forms share the name
 * failureDeliveryCost, overloaded by Throwable versus code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.delivery.DeliveryCost;

public interface OnDeliveryCostPulled extends AbstractResponseListener {

    void successDeliveryCost(DeliveryCost deliveryCost);

    void failureDeliveryCost(Throwable t);

    void failureDeliveryCost(String code, String message);
}
