/*
 * Callbacks for updating an address. Success receives the Address, and failure arrives as a
 * Throwable or a code and message.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.address.Address;

public interface OnAddressUpdated extends AbstractResponseListener {

    void successAddressUpdated(Address address);

    void failureUpdated(Throwable throwable);

    void failedUpdated(String code, String message);
}
