/*
 * Callbacks for login. successLogin gives the Client and successReset carries no data, alongside
 * the generic failures.
 */
package com.galridex.galridex.api.interfaces;

import com.galridex.galridex.api.beans.client.Client;

public interface OnUserLogged extends AbstractResponseListener {

    void successLogin(Client client);

    void successReset();

    void failure(Throwable t);

    void failed(String code, String message);
}
