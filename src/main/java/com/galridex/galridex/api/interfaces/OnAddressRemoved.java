/*
 * Callbacks for removing an address. Success receives the Address, and failure arrives as a
 * Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

public interface OnAddressRemoved extends AbstractResponseListener {

    void successRemoved(Address address);

    void failureRemoved(Throwable throwable);

    void failedRemoved(String code, String message);
}
