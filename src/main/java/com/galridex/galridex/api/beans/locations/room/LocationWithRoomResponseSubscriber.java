/*
 * Turns a single-table lookup result into OnTableNumberFounded callbacks. A transport error goes
 * to failure, and a true status unpacks the container into tableFounded. Any other status goes to
 * failed and then checkExpiredToken. Both onError and onNext call the superclass handler first,
 * and completion does nothing.
 */
package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnTableNumberFounded;

public class LocationWithRoomResponseSubscriber extends AbstractSubscriber<LocationWithRoomResponse> {
    public final OnTableNumberFounded listener;

    public LocationWithRoomResponseSubscriber(OnTableNumberFounded listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failure(e);
    }

    @Override
    public void onNext(LocationWithRoomResponse response) {
        super.onNext(response);
        if (response.isStatus()) {
            // Expects "data" to be present whenever the status is true, because the location, room
            // and table are read from it directly.
            LocationWithRoomContainer container = response.getContainer();
            listener.tableFounded(container.getLocation(), container.getRoom(), container.getTable());

        } else {
            listener.failed(response.getCode(), response.getMessage());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }


    @Override
    public void onComplete() {
    }
}
