/*
 * A single no-argument notification that does not extend AbstractResponseListener, unlike most
 * listeners here.
 */
package com.galridex.galridex.api.interfaces;

public interface OnUserDetailsUpdated {
    void userDetailsUpdated();
}
