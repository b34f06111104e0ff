package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * A single order held under "data". It is null when the response carries no data.
 */
public class OrderSingleResponse extends AbstractResponse {

    @SerializedName("data")
    private Order order;

    public Order getOrder() {
        return order;
    }
}
