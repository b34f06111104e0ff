/*
 * A single no-argument notification that does not extend AbstractResponseListener.
 */
package com.galridex.galridex.api.interfaces;

public interface OnUserPhoneUpdated {
    void userPhoneUpdated();
}
