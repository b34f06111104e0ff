/*
 * Sends a registration token to the RPC endpoint on a background thread and turns the JSON reply
 * into one RpcCallback call on the main thread. sendRequest posts the token as a form field and
 * returns the body only for HTTP 200, otherwise null. handleResponse then parses it, and a null
 * body or any parsing failure becomes onRPCConnectionError. parseResponse picks an action object,
 * and dispatchAction maps its name to a redirect, a POST redirect, an error or completion.
 */
package pl.welrilin.p24lib.google_pay;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.welrilin.p24lib.util.Constants2;
import pl.welrilin.p24lib.util.HashUtils;
import pl.welrilin.p24lib.util.HttpUtils;

public class GooglePayRpcTask extends AsyncTask<RegistrationToken, Void, String> {

    public RpcCallback callback;
    public final RpcUrl url;

    public GooglePayRpcTask(RpcCallback callback, RpcUrl url) {
        this.callback = callback;
        this.url = url;
    }

    public static GooglePayRpcTask create(RpcCallback callback, boolean isSandbox) {
        return new GooglePayRpcTask(callback, RpcUrl.create(isSandbox));
    }

    @Override
    public String doInBackground(RegistrationToken... registrationTokens) {
        String response = sendRequest(registrationTokens);
        return response;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // After cancellation AsyncTask calls onCancelled instead of onPostExecute, so the callback
        // reference is dropped and no result is delivered.
        this.callback = null;
    }

    @Override
    public void onPostExecute(String s) {
        handleResponse(s);
    }

    public String sendRequest(RegistrationToken... token) {

        HttpURLConnection conn = null;
        try {

            Map<String, String> postData = new HashMap<>();
            // Only the first token is sent; execute with no tokens throws inside the try and ends
            // as a null result.
            postData.put(Constants2.GP_TRN_TOKEN.toString(), token[0].toString());

            conn = HttpUtils.postForm(this.url.toString(), postData);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return HttpUtils.readResponse(conn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Runs even after readResponse returns, so the connection is closed on every path.
                conn.disconnect();
            }
        }

        return null;
    }

    public void handleResponse(String result) {
        super.onPostExecute(result);

        if (result != null) {

            // Try to parse JSON response
            try {
                parseResponse(result);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the request failed or returned a non-200 status, or when the body couldn't
        // be parsed or dispatched.
        this.callback.onRPCConnectionError();
    }

    public final void dispatchAction(JSONObject response, JSONObject action, String actionName) throws JSONException {

        // ACTION_1 and ACTION_2 both mean a plain redirect to the url field, while ACTION_6 also
        // carries a data object sent as a form POST.
        if (actionName.equals(Constants2.RPC_INIT_ACTION_1.toString()) || actionName.equals(Constants2.RPC_INIT_ACTION_2.toString())) {

            String url = action.getString("url");
            this.callback.onRPCWantRedirectToUrl(url);

        } else if (actionName.equals(Constants2.RPC_INIT_ACTION_6.toString())) {

            String url = action.getString("url");
            byte[] params = encodeParams(action.getJSONObject("data"));
            this.callback.onRPCWantRedirectToUrl(url, params);

        } else if (actionName.equals(Constants2.RPC_INIT_ACTION_3.toString())) {

            String errorCode = getErrorCode(response);
            this.callback.onRPCError(errorCode);

        } else if (actionName.equals(Constants2.RPC_INIT_ACTION_4.toString())) {

            this.callback.onRPCWantComplete();

        } else {

            // Unknown response
            this.callback.onRPCConnectionError();

        }

    }

    public final byte[] encodeParams(JSONObject data) throws JSONException {

        Map<String, String> postData = new HashMap<>();

        List<String> keys = HashUtils.toList(data.keys());
        for (String key : keys) {
            String value = String.valueOf(data.get(key));
            // Newlines are removed from every value before encoding, and non-string values such as
            // numbers become text through String.valueOf.
            value = value.replaceAll("\n", "");
            postData.put(key, value);
        }

        String queryString = HashUtils.toQueryString(postData);
        return queryString.getBytes();
    }

    public final String getErrorCode(JSONObject response) throws JSONException {
        return response.getJSONObject("errors").getString("errorCode");
    }

    public final void parseResponse(String body) throws JSONException {
        JSONObject response = new JSONObject(body);
        Object _action = response.get(Constants2.RPC_INIT_RESPONSE.toString());

        JSONObject action = null;
        String actionName = null;

        // A non-array value under the response key is handled as the ACTION_3 error case, leaving
        // action null, which that branch doesn't read; a missing key throws JSONException and ends
        // as a connection error.
        if (_action instanceof JSONArray) {

            JSONArray actionList = (JSONArray) _action;
            JSONObject tempA1 = (JSONObject) actionList.get(0);
            // The second entry is used when the first one is RPC_INIT_ACTION_5
            action = (JSONObject) actionList.get(
                    (tempA1.getString(Constants2.RPC_INIT_ACTION.toString()).equals(Constants2.RPC_INIT_ACTION_5.toString())) ? 1 : 0
            );
            actionName = action.getString(Constants2.RPC_INIT_ACTION.toString());

        } else actionName = Constants2.RPC_INIT_ACTION_3.toString();

        dispatchAction(response, action, actionName);
    }

    public interface RpcCallback {
        void onRPCConnectionError();

        void onRPCError(String errorCode);

        void onRPCWantComplete();

        void onRPCWantRedirectToUrl(String url);

        void onRPCWantRedirectToUrl(String url, byte[] params);
    }
}
