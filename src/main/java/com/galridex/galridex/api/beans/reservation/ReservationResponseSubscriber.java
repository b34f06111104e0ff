/*
 * Passes the result of a reservation request to the OnReserve listener. A true status hands
 * response.getReservation() to successReservation. Both kinds of failure use overloads of
 * failureReservation: the Throwable form for transport errors, and the code-and-message form
 * followed by checkExpiredToken for refusals.
 */
package com.galridex.galridex.api.beans.reservation;

import com.galridex.galridex.api.AbstractSubscriber;
import com.galridex.galridex.api.interfaces.OnReserve;

public class ReservationResponseSubscriber extends AbstractSubscriber<ReservationResponse> {

    public final OnReserve listener;


    public ReservationResponseSubscriber(OnReserve listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        listener.failureReservation(e);
    }

    @Override
    public void onNext(ReservationResponse response) {
        super.onNext(response);
        if (response.isStatus())
            listener.successReservation(response.getReservation());
        else {
            listener.failureReservation(response.getCode(), response.getMessage());
            listener.checkExpiredToken(response.getMessage(), response.getCode());
        }

    }


    @Override
    public void onComplete() {
    }
}
