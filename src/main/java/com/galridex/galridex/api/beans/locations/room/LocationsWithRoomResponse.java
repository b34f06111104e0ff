/*
 * Gson response body whose "data" JSON field is read as a list of LocationWithRoomContainer
 * entries; status, code and message come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationsWithRoomResponse extends AbstractResponse {
    @SerializedName("data")
    private List <LocationWithRoomContainer> container;

    public List <LocationWithRoomContainer> getContainer() {
        return container;
    }

    public void setContainer(List <LocationWithRoomContainer> container) {
        this.container = container;
    }
}
