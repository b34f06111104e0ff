/*
 * Process-wide static map from a registrar's hashCode to the registrar, letting an activity intent
 * carry just the integer key. Null registrars are rejected with IllegalStateException, a registrar
 * with the same hashCode as a stored one replaces it, and removal goes by that hashCode.
 */
package pl.welrilin.p24lib.google_pay;

import java.util.HashMap;
import java.util.Map;

public abstract class GooglePayRegistrarStore {

    public static Map registrars;

    static
    {
        registrars = new HashMap();
    }

    public static int registerRegistrar(GooglePayTransactionRegistrar registrar){

        if (registrar==null) throw new IllegalStateException("GooglePayTransactionRegistrar can't be null!");

        registrars.put(registrar.hashCode(), registrar);
        return registrar.hashCode();

    }

    public static GooglePayTransactionRegistrar getRegistrar(int id){
        return (GooglePayTransactionRegistrar) registrars.get(id);
    }

    public static void removeRegistrar(GooglePayTransactionRegistrar registrar){
        registrars.remove(registrar.hashCode());
    }


}
