/*
 * Routes LocationResponse emissions to an OnLocationsPulled listener, returning the DirectMode and
 * promotion flag given at construction with each successful list. Errors go to failureLocations. A
 * false status calls checkExpiredToken and then failedLocations.
 */
package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnLocationsPulled;
import com.galridex.galridex.enums.DirectMode;

public class LocationResponseSubscriber extends AbstractSubscriber<LocationResponse> {

    public final OnLocationsPulled listener;
    public final boolean promotion;
    public final DirectMode mode;
    /**
     * When true, the reply's coordinates are withheld and null is passed in their place.
     */
    public final boolean defaultLocation;

    /**
     * Three-argument form: defaultLocation is false, so the reply's coordinates are forwarded.
     */
    public LocationResponseSubscriber(OnLocationsPulled listener, DirectMode mode, boolean promotion) {
        this(listener, mode, promotion, false);
    }

    public LocationResponseSubscriber(OnLocationsPulled listener, DirectMode mode, boolean promotion, boolean defaultLocation) {
        super(listener);
        this.listener = listener;
        this.promotion = promotion;
        this.mode = mode;
        this.defaultLocation = defaultLocation;

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureLocations(e);
    }

    @Override
    public void onNext(LocationResponse locationResponse) {

        super.onNext(locationResponse);

        if (locationResponse.isStatus()) {
            // Example: with defaultLocation true, a reply holding two locations and some
            // coordinates reaches the listener as those two locations, null, mode and promotion.
            listener.successLocations(locationResponse.getLocations(), defaultLocation ? null : locationResponse.getCoordinates(), mode, promotion);
        } else {
            // Runs before failedLocations, with message first and then code.
            listener.checkExpiredToken(locationResponse.getMessage(), locationResponse.getCode());
            listener.failedLocations(locationResponse.getCode(), locationResponse.getMessage());
        }
    }
}
