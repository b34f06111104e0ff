/*
 * Shared base for most listeners here, giving activity access and an expired-token check.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.DirectActivity;

public interface AbstractResponseListener {

    DirectActivity getDirectActivity();

    void checkExpiredToken(String message, String code);
}
