/*
 * Callbacks for fetching cities. Success gets the City list, and failures come as a Throwable or a
 * code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.cities.City;

import java.util.List;

public interface OnCitiesPulled extends AbstractResponseListener {

    void successCities(List<City> cities);

    void failureCities(Throwable t);

    void failedCities(String code, String message);
}
