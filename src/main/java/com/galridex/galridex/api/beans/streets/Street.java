/*
 * One street of a city matching the typed text, read by Gson from the id and name keys of a
 * StreetResponse.
 */
package com.galridex.galridex.api.beans.streets;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class Street {

    @SerializedName("id")
    private UUID id;

    @SerializedName("name")
    private String name;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
