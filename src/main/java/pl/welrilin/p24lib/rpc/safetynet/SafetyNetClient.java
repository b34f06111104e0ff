/*
 * Requests a SafetyNet attestation with a fresh random nonce, then blocks the calling thread for
 * up to TIMEOUT seconds waiting for the JWS result, so it is meant to run off the main thread. A
 * timeout, a failure or an empty result yields null instead of a token.
 */
package pl.welrilin.p24lib.rpc.safetynet;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SafetyNetClient {

    /**
     * In seconds; the wait limit passed to Tasks.await.
     */
    public static final int TIMEOUT = 10;

    public SafetyNetToken attestToken(Context context, String apiKey) {
        Task<SafetyNetApi.AttestationResponse> apiTask = requestAttestation(context, apiKey);
        String jwsResult = awaitJwsResult(apiTask);
        if (TextUtils.isEmpty(jwsResult)) {
            return null;
        } else {
            return SafetyNetToken.create(jwsResult);
        }
    }

    public final String awaitJwsResult(Task<SafetyNetApi.AttestationResponse> apiTask) {
        // Stays empty when the await throws, which attestToken treats as no result.
        String jwsResult = "";
        try {
            jwsResult = Tasks.await(apiTask, TIMEOUT, TimeUnit.SECONDS).getJwsResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jwsResult;
    }

    public final Task<SafetyNetApi.AttestationResponse> requestAttestation(Context context, String apiKey) {
        return SafetyNet
                .getClient(context)
                .attest(createNonce(), apiKey);
    }

    public final byte[] createNonce() {
        // A random UUID string encoded with the platform default charset, so each request gets a
        // different nonce.
        return UUID.randomUUID().toString().getBytes();
    }
}
