package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.google.gson.annotations.SerializedName;

/**
 * A table found by its code or beacon, with its room and its location.
 */
public class LocationWithRoomContainer {

    @SerializedName("location")
    private BistroLocation location;

    @SerializedName("room")
    private Room room;

    @SerializedName("table")
    private Table table;

    public BistroLocation getLocation() {
        return location;
    }

    public Room getRoom() {
        return room;
    }

    public Table getTable() {
        return table;
    }
}
