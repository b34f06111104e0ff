/*
 * Callbacks for finding tables. tableFounded delivers one location, room and table, and
 * tablesFounded delivers a list of LocationWithRoomContainer. Failures come as a Throwable, as a
 * code and message, or through the argumentless failed().
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.room.LocationWithRoomContainer;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;

import java.util.List;

public interface OnTableNumberFounded extends AbstractResponseListener {

    void tableFounded(BistroLocation bistroLocation, Room room, Table table);

    void failure(Throwable t);

    void failed(String code, String message);

    void tablesFounded(List<LocationWithRoomContainer> bistroLocations);

    /**
     * A no-argument overload of failed, separate from failed(code, message), so implementers must
     * provide both.
     */
    void failed();
}
