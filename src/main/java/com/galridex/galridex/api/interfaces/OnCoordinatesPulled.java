/*
 * A single callback that delivers a geocoding result as a String.
 */
package com.galridex.galridex.api.interfaces;

public interface OnCoordinatesPulled extends AbstractResponseListener {

    void geoCoded(String result);
}
