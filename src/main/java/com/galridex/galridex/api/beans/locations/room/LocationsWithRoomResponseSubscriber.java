/*
 * The list counterpart of LocationWithRoomResponseSubscriber, built on the same
 * OnTableNumberFounded listener. A true status hands the whole container list to tablesFounded. A
 * false status reports the code and message to failed and then to checkExpiredToken, and a
 * transport error goes to failure.
 */
package com.galridex.galridex.api.beans.locations.room;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnTableNumberFounded;

import java.util.List;

public class LocationsWithRoomResponseSubscriber extends AbstractSubscriber<LocationsWithRoomResponse> {
    public final OnTableNumberFounded listener;

    public LocationsWithRoomResponseSubscriber(OnTableNumberFounded listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failure(e);
    }

    @Override
    public void onNext(LocationsWithRoomResponse response) {
        super.onNext(response);
        if (response.isStatus()) {
            List <LocationWithRoomContainer> container = response.getContainer();
            // The list goes to the listener exactly as Gson built it, with no copying or
            // filtering, so an empty "data" array arrives as an empty list.
            listener.tablesFounded(container);

        } else {
            listener.failed(response.getCode(), response.getMessage());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }
    }


    @Override
    public void onComplete() {
    }
}
