/*
 * Gson-mapped delivery cost quote with getters only. The JSON key "price" fills cost, and the
 * other three keys map to fields of matching meaning.
 */
package com.galridex.galridex.api.beans.delivery;

import com.google.gson.annotations.SerializedName;

public class DeliveryCost {

    @SerializedName("price")
    private Double cost;

    @SerializedName("distance")
    private Double distance;

    /**
     * The threshold is kept as the raw string and is not parsed into a number here.
     */
    @SerializedName("threshold")
    private String threshold;

    @SerializedName("min_delivery_order_price")
    private Double minDeliveryOrderPrice;

    public Double getCost() {
        return cost;
    }

    public Double getDistance() {
        return distance;
    }

    public String getThreshold() {
        return threshold;
    }

    public Double getMinDeliveryOrderPrice() {
        return minDeliveryOrderPrice;
    }
}
