package com.galridex.galridex.api.beans.locations.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

/**
 * A room of a location. Serializable, as the fragments keep it in their saved state.
 */
public class Room implements Serializable {

    @SerializedName("id")
    private UUID id;

    /**
     * May be null; the room row is then not shown.
     */
    @SerializedName("name")
    private String name;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
