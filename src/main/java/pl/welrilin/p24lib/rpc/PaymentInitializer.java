/*
 * Posts the payment token, plus an optional BLIK code, to the extended payment endpoint on a
 * background thread and turns the JSON reply into callbacks on the main thread. initPayment starts
 * an InitTask. Its doInBackground builds the form, sends it, and returns the body only when
 * CertificatePinner accepts the connection and the status is 200. Any other outcome posts
 * onConnectionError through a main-looper Handler and returns null, which onResult then ignores. A
 * non-null body goes to handleResponse, which maps the action field to a redirect, an error code
 * or completion; an unknown action or bad JSON becomes a connection error.
 */
package pl.welrilin.p24lib.rpc;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import pl.welrilin.p24lib.certificate.CertificatePinner;
import pl.welrilin.p24lib.util.Constants2;
import pl.welrilin.p24lib.util.HttpUtils;

public class PaymentInitializer {

    /**
     * Each call creates a new task on the shared thread pool, so several calls can run in parallel
     * and each reports to its own callback.
     */
    public void initPayment(String baseUrl, RpcParams params, PaymentInitCallback callback) {
        new InitTask(baseUrl, params, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Callbacks arrive on the main thread: onConnectionError from a failed request through the
     * task's Handler, and the others from onPostExecute.
     */
    public interface PaymentInitCallback {
        void onPaymentInitError(String errorCode);

        void onPaymentInitWantRedirectToUrl(String url);

        void onPaymentInitWantComplete();

        void onConnectionError();
    }

    public static class InitTask extends AsyncTask {

        public final RpcParams params;
        public final PaymentInitCallback callback;
        public String url;
        /**
         * Bound to the main looper in the constructor, so the task can be created on any thread
         * and still deliver onConnectionError on the UI thread.
         */
        public Handler handler;

        public InitTask(String url, RpcParams params, PaymentInitCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public String doInBackground(Object[] objects) {
            HttpsURLConnection connection = null;
            try {
                String targetUrl = url + Constants2.EXTENDED_PAYMENT_ENDPOINT;
                // This local map shadows the params field, so this.params below refers to the
                // RpcParams.
                Map<String, String> params = new HashMap<>();
                params.put(Constants2.RPC_INIT_PARAM_1.toString(), this.params.getToken());
                // The BLIK field is sent whenever a code was set; an empty string also counts as
                // set because hasBlickCode checks only for null.
                if (this.params.hasBlickCode()) {
                    params.put(Constants2.RPC_INIT_PARAM_2.toString(), this.params.getBlikCode());
                }
                connection = HttpUtils.postForm(targetUrl, params);
                // Pinning is checked before the status code, so a pinning failure is handled like
                // any network error and the body is never read.
                if (CertificatePinner.verifyConnection(connection) && connection.getResponseCode() == 200) {
                    return HttpUtils.readResponse(connection);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached on an exception, a pinning failure or a non-200 status. The null return
            // makes onResult skip parsing, so this is the only callback for the request.
            notifyConnectionError();
            return null;
        }

        public final void notifyConnectionError() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionError();
                }
            });
        }

        @Override
        public void onPostExecute(Object o) {
            onResult((String) o);
        }

        public void onResult(String response) {
            super.onPostExecute(response);
            if (response != null) {
                try {
                    handleResponse(response, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Missing keys or malformed JSON end up here and are reported as a connection
                    // error, which lets the caller offer a retry.
                    callback.onConnectionError();
                }
            }
        }

        public final void handleResponse(final String response, PaymentInitCallback listener) throws JSONException {
            JSONObject jsonObject = new JSONObject(response);
            // Expected shape: an object under the RPC_INIT_RESPONSE key holding the action string;
            // the redirect "url" is read from that same inner object.
            JSONObject json = jsonObject.getJSONObject(Constants2.RPC_INIT_RESPONSE.toString());
            String action = json.getString(Constants2.RPC_INIT_ACTION.toString());

            if (action.equals(Constants2.RPC_INIT_ACTION_1.toString()) ||
                    action.equals(Constants2.RPC_INIT_ACTION_2.toString())) {
                listener.onPaymentInitWantRedirectToUrl(json.getString("url"));
            } else if (action.equals(Constants2.RPC_INIT_ACTION_3.toString())) {
                // The error code comes from error.errorCode on the outer object, not from the
                // inner response object.
                String errorCode = getErrorCode(jsonObject);
                listener.onPaymentInitError(errorCode);
            } else if (action.equals(Constants2.RPC_INIT_ACTION_4.toString())) {
                listener.onPaymentInitWantComplete();
            } else {
                // An unknown action is reported as a connection error rather than ignored, so the
                // caller still gets a callback.
                listener.onConnectionError();
            }
        }

        public final String getErrorCode(JSONObject jsonObject) throws JSONException {
            return jsonObject.getJSONObject("error").getString("errorCode");
        }
    }
}
