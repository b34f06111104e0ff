/*
 * Driver location payload with three parts: the route points under "routes", the client's
 * coordinates under "order_client", and a separate "location" point. Any of the three stays null
 * when its key is missing.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverLocationResponse extends AbstractResponse {

    @SerializedName("routes")
    private List<DriverLocation> routes;

    @SerializedName("order_client")
    private Coordinates client;

    @SerializedName("location")
    private Coordinates location;

    public List<DriverLocation> getRoutes() {
        return routes;
    }

    public Coordinates getClient() {
        return client;
    }

    public Coordinates getLocation() {
        return location;
    }
}
