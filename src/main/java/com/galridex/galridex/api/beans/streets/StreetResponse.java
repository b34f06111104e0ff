package com.galridex.galridex.api.beans.streets;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The streets of one city whose names match the typed text, under the "data" key.
 */
public class StreetResponse extends AbstractResponse {

    @SerializedName("data")
    private List<Street> streets;

    public List<Street> getStreets() {
        return streets;
    }
}
