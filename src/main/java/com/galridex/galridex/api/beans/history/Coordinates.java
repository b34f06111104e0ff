/*
 * Latitude and longitude pair held as boxed Doubles, so either value stays null when its JSON key
 * is absent.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;

public class Coordinates extends AbstractResponse {
    public Double latitude;
    public Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
