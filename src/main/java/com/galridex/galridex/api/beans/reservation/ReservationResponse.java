package com.galridex.galridex.api.beans.reservation;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The reservation made, with its id, under the "data" key.
 */
public class ReservationResponse extends AbstractResponse {

    @SerializedName("data")
    private Reservation reservation;

    public Reservation getReservation() {
        return reservation;
    }
}
