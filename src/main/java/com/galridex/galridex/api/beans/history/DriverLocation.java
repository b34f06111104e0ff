/*
 * One route point held as primitive doubles, so a missing latitude or longitude reads as 0.0
 * rather than null.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.AbstractResponse;

public class DriverLocation extends AbstractResponse {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
