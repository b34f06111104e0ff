/*
 * Wraps the sandbox flag and resolves, through toString, to the matching SafetyNet log endpoint
 * URL that SafetyNetLogger posts to.
 */
package pl.welrilin.p24lib.rpc.safetynet;

import pl.welrilin.p24lib.util.Constants2;

public class SafetyNetEndpoint {

    public boolean sandbox;

    public SafetyNetEndpoint(boolean sandbox) {
        this.sandbox = sandbox;
    }

    @Override
    public String toString() {
        return sandbox ?
                Constants2.SANDBOX_SAFETY_NET_LOGS_ENDPOINT.toString() :
                Constants2.SSL_SAFETY_NET_LOGS_ENDPOINT.toString();
    }

    public static SafetyNetEndpoint create(boolean sandbox) {
        return new SafetyNetEndpoint(sandbox);
    }
}
