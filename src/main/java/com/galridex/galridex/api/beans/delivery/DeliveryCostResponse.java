/*
 * Wraps a delivery cost quote in the shared response envelope, where the JSON "data" object
 * becomes the DeliveryCost, which can also be set directly.
 */
package com.galridex.galridex.api.beans.delivery;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class DeliveryCostResponse extends AbstractResponse {

    @SerializedName("data")
    private DeliveryCost deliveryCost;

    public DeliveryCost getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(DeliveryCost deliveryCost) {
        this.deliveryCost = deliveryCost;
    }
}
