/*
 * Gson fills the address list from the answer, while status, message and code come from the
 * AbstractResponse envelope.
 */
package com.galridex.galridex.api.beans.client.address;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's addresses, under the "data" key.
 */
public class AddressesResponse extends AbstractResponse {

    @SerializedName("data")
    private List<Address> addresses;

    /**
     * Returns null, not an empty list, when the answer has no data key.
     */
    public List<Address> getAddresses() {
        return addresses;
    }
}
