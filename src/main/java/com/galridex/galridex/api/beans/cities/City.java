/*
 * One city matching the typed text, read by Gson from the id and name keys of a CityResponse.
 */
package com.galridex.galridex.api.beans.cities;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class City {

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
