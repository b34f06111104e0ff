/*
 * Gson response body whose "data" JSON field becomes one LocationWithRoomContainer; status, code
 * and message are read through AbstractResponse.
 */
package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class LocationWithRoomResponse extends AbstractResponse {

    @SerializedName("data")
    private LocationWithRoomContainer container;

    public LocationWithRoomContainer getContainer() {
        return container;
    }

    public void setContainer(LocationWithRoomContainer container) {
        this.container = container;
    }
}
