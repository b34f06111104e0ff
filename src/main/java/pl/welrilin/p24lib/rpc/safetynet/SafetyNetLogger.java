/*
 * Posts a JSON object holding the given identifier and the attestation JWS to the SafetyNet log
 * endpoint for the chosen environment. Any failure, including a JSON error or a null token, is
 * printed and dropped, so logging never throws to the caller.
 */
package pl.welrilin.p24lib.rpc.safetynet;

import org.json.JSONObject;

import pl.welrilin.p24lib.util.Constants2;
import pl.welrilin.p24lib.util.HttpUtils;

public class SafetyNetLogger {

    public void sendLog(String merchantId, SafetyNetToken token, boolean isSandbox) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(Constants2.SAFETY_NET_LOGS_TOKEN.toString(), merchantId);
            obj.put(Constants2.SAFETY_NET_LOGS_DATA.toString(), token.toString());
            HttpUtils.postJson(SafetyNetEndpoint.create(isSandbox).toString(), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
