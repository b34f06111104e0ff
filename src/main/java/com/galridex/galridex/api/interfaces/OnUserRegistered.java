package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.Client;

/**
 * successRegistered(Client) shares its name with successRegistered(String) in OnDeviceRegistered,
 * so the two overload in a class implementing both.
 */
public interface OnUserRegistered extends AbstractResponseListener {
    void successRegistered(Client client);

    void failure(Throwable t);

    void failed(String code, String message);
}
