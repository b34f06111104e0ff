/*
 * Holds the RPC endpoint address, which create picks from two Constants2 values by the sandbox
 * flag; toString gives the raw address that GooglePayRpcTask posts to.
 */
package pl.welrilin.p24lib.google_pay;

import pl.welrilin.p24lib.util.Constants2;

public class RpcUrl {

    public String value;

    public RpcUrl(String value) {
        this.value = value;
    }

    public static RpcUrl create(boolean isSandbox) {
        String value = isSandbox ? Constants2.GP_RPC_URL_SANDBOX.toString() : Constants2.GP_RPC_URL.toString();
        return new RpcUrl(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
