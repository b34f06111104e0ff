/*
 * Callbacks fed by StreetsResponseSubscriber: a street list on success, a Throwable on a stream
 * error, or a code and message when the status is false.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.streets.Street;

import java.util.List;

public interface OnStreetPulled extends AbstractResponseListener {

    void successStreets(List<Street> streets);

    void failureStreets(Throwable t);

    void failedStreets(String code, String message);
}
