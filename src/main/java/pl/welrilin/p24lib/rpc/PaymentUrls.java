/*
 * Chooses the base URL for payment calls: the sandbox address when the flag is true, otherwise
 * production, both read once from Constants2.
 */
package pl.welrilin.p24lib.rpc;

import pl.welrilin.p24lib.util.Constants2;

public class PaymentUrls {

    public static final String productionUrl = Constants2.DEFAULT_SSL_URL.toString();
    public static final String sandboxUrl = Constants2.DEFAULT_SANDBOX_URL.toString();

    public static String getUrl(boolean sandbox) {
        return sandbox ? sandboxUrl : productionUrl;
    }

}
