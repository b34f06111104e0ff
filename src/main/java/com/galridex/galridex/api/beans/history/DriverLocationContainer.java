/*
 * Outer response envelope whose JSON "data" object is deserialized into the driver location
 * payload, which stays null when absent.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class DriverLocationContainer extends AbstractResponse {
    @SerializedName("data")
    private DriverLocationResponse response;

    public DriverLocationResponse getResponse() {
        return response;
    }
}
