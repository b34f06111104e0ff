/*
 * Callbacks for fetching addresses. Success hands over the whole Address list, and failure comes
 * as a Throwable or as a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

import java.util.List;

public interface OnAddressesPulled extends AbstractResponseListener {

    void successAddressesPulled(List<Address> addresses);

    void failureAddressPulled(Throwable t);

    void failedAddressPulled(String code, String message);
}
