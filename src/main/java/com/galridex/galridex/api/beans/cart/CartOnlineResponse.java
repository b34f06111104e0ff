/*
 * A response whose "data" key holds an OnlinePayment, alongside the status, code and message that
 * the subscribers read through AbstractResponse.
 */
package com.galridex.galridex.api.beans.cart;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class CartOnlineResponse extends AbstractResponse {

    @SerializedName("data")
    private OnlinePayment onlinePayment;

    public OnlinePayment getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(OnlinePayment onlinePayment) {
        this.onlinePayment = onlinePayment;
    }
}
