package com.galridex.galridex.api.beans.client;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The user, under the "data" key, for logins and the profile calls.
 */
public class ClientResponse extends AbstractResponse {

    @SerializedName("data")
    private Client client;

    public Client getClient() {
        return client;
    }
}
