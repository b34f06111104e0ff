/*
 * Reply carrying a list of BistroLocation under "data" and a separate top-level "coordinates"
 * object. LocationResponseSubscriber passes both to its listener, but drops the coordinates when
 * asked for a default location.
 */
package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse extends AbstractResponse {

    @SerializedName("data")
    private List<BistroLocation> locations;

    /**
     * Read from the reply root, not from inside "data".
     */
    @SerializedName("coordinates")
    private Coordinates coordinates;

    public List<BistroLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<BistroLocation> locations) {
        this.locations = locations;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }
}
