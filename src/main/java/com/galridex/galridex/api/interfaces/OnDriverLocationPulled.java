/*
 * Callbacks for a driver's location. Success gets a DriverLocationResponse, and failures come as
 * the generic failure(Throwable) or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.history.DriverLocationResponse;

public interface OnDriverLocationPulled extends AbstractResponseListener {

    void successDriverLocationPulled(DriverLocationResponse driverLocationResponse);

    void failure(Throwable t);

    void failedDriverLocationPulled(String code, String message);
}
