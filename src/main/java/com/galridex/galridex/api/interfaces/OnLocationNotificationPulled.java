/*
 * Callbacks for loading one BistroLocation together with a FirebaseContainer. Both are handed to
 * success together, and failures arrive as a Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.utils.FirebaseContainer;

public interface OnLocationNotificationPulled extends AbstractResponseListener {

    void successLocation(BistroLocation location, FirebaseContainer firebaseContainer);

    void failureLocation(Throwable t);

    void failedLocation(String code, String message);
}
