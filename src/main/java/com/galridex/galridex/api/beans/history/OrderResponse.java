package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the order history, under the "data" key. An empty page ends the paging.
 */
public class OrderResponse extends AbstractResponse {

    @SerializedName("data")
    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}
