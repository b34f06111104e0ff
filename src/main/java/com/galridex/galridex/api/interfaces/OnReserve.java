/*
 * Callbacks for a reservation. Success gets the Reservation, and failureReservation is overloaded
 * by Throwable versus code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.reservation.Reservation;

public interface OnReserve extends AbstractResponseListener {

    void successReservation(Reservation reservation);

    void failureReservation(Throwable throwable);

    void failureReservation(String code, String message);
}
