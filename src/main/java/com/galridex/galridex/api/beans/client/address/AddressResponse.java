package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The created or updated address, under the "data" key.
 */
public class AddressResponse extends AbstractResponse {

    @SerializedName("data")
    private Address address;

    public Address getAddress() {
        return address;
    }
}
