/*
 * Callbacks for fetching locations. Success receives the list plus the Coordinates, the DirectMode
 * and the overrideOnMapReady flag, handing the request context back to the handler with the
 * results. Failures arrive as a Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.Coordinates;
import com.galridex.galridex.enums.DirectMode;

import java.util.List;

public interface OnLocationsPulled extends AbstractResponseListener {

    void successLocations(List<BistroLocation> locations, Coordinates coordinates, DirectMode directMode, boolean overrideOnMapReady);

    void failureLocations(Throwable t);

    void failedLocations(String code, String message);
}
