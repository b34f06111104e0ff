/*
 * Callbacks for creating an address. Success returns the Address, and failure comes as a Throwable
 * or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

public interface OnAddressCreated extends AbstractResponseListener {

    void successAddressCreated(Address address);

    void failureAddressCreated(Throwable throwable);

    void failedAddressCreated(String code, String message);
}
