package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.Client;

/**
 * Callbacks for updating the user. userUpdated gets the Client, and failures use the generic
 * failure and failed names.
 */
public interface OnUserUpdated extends AbstractResponseListener {
    void userUpdated(Client client);

    void failure(Throwable t);

    void failed(String code, String message);
}
