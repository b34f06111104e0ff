/*
 * Callbacks for device registration. Success gets the device id, and failures use the shared
 * failure and failed names.
 */
package com.galridex.galridex.api.interfaces;

public interface OnDeviceRegistered extends AbstractResponseListener {
    void successRegistered(String deviceId);

    void failure(Throwable t);

    void failed(String code, String message);
}
