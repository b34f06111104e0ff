package com.galridex.galridex.api.beans.cities;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cities whose names match the typed text, under the "data" key.
 */
public class CityResponse extends AbstractResponse {

    @SerializedName("data")
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }
}
