package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.Client;

/**
 * Callbacks for fetching the user. userFetched gets the Client, and failures use the generic
 * failure and failed names.
 */
public interface OnUserFetched extends AbstractResponseListener {
    void userFetched(Client client);

    void failure(Throwable t);

    void failed(String code, String message);
}
