/*
 * Runs attestation and log upload as one fire-and-forget background task. SafetyNetClient blocks
 * off the main thread for the JWS, and only a non-null token is passed on to SafetyNetLogger.
 * Nothing is returned to the caller.
 */
package pl.welrilin.p24lib.rpc.safetynet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

public class SafetyNetProcessor {

    public SafetyNetClient client = new SafetyNetClient();
    public SafetyNetLogger logger = new SafetyNetLogger();

    @SuppressLint("StaticFieldLeak")
    public void startAttestation(final Context context, final String token, final String apiKey, final boolean isSandbox) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                SafetyNetToken safetyNetToken = client.attestToken(context, apiKey);
                if (safetyNetToken != null) {
                    logger.sendLog(token, safetyNetToken, isSandbox);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
