/*
 * Callbacks for a single location. Success gets the BistroLocation, and failures come as a
 * Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.locations.BistroLocation;

public interface OnLocationOnePulled extends AbstractResponseListener {

    void successLocation(BistroLocation bistroLocation);

    void failureLocation(Throwable t);

    void failedLocation(String code, String message);
}
