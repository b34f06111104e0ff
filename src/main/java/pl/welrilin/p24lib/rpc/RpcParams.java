/*
 * Serializable holder for the payment token and the optional BLIK code, sandbox flag and SafetyNet
 * API key; it reaches RpcActivity as an intent extra. create rejects a null token, and each setter
 * returns this so options chain after it. For example,
 * RpcParams.create(token).setBlikCode(code).setSandbox(true) yields a sandbox request that sends a
 * BLIK code.
 */
package pl.welrilin.p24lib.rpc;

import android.text.TextUtils;

import java.io.Serializable;

import pl.welrilin.p24lib.util.APISecure;

/**
 * Parameters necessary to initialize extended payment process
 */

@APISecure
public class RpcParams implements Serializable {

    /**
     * Non-null, because create is the only public way to build an instance and it checks the
     * token.
     */
    private String token;
    private String blikCode;
    private boolean isSandbox;
    private String safetyNetAPIKey;

    // INTERNAL USE
    private RpcParams(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getBlikCode() {
        return blikCode;
    }

    public String getSafetyNetAPIKey() {
        return safetyNetAPIKey;
    }

    /**
     * Only null means absent, so an empty BLIK code is still sent by PaymentInitializer.
     */
    public boolean hasBlickCode() {
        return blikCode != null;
    }

    /**
     * A null key and an empty key both disable attestation.
     */
    public boolean isSafetyNetEnabled() {
        return !TextUtils.isEmpty(safetyNetAPIKey);
    }

    /**
     * When true, sandbox endpoints are used instead of production ones.
     */
    public boolean isSandbox() {
        return isSandbox;
    }

    public RpcParams setBlikCode(String blikCode) {
        this.blikCode = blikCode;
        return this;
    }

    public RpcParams setSafetyNetAPIKey(String safetyNetAPIKey) {
        this.safetyNetAPIKey = safetyNetAPIKey;
        return this;
    }

    /**
     * When true, sandbox endpoints are used instead of production ones.
     */
    public RpcParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }

    public static RpcParams create(String token) {
        if (token == null) {
            throw new IllegalStateException("Token can not be null!");
        }
        return new RpcParams(token);
    }
}
