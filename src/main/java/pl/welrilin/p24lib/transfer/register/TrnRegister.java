package pl.welrilin.p24lib.transfer.register;

import org.json.JSONObject;

import javax.net.ssl.HttpsURLConnection;

import pl.welrilin.p24lib.certificate.CertificatePinner;
import pl.welrilin.p24lib.util.Constants2;
import pl.welrilin.p24lib.util.HttpUtils;

/**
 * Registers a transaction with the payment server and returns its token.
 */
public class TrnRegister {

    public static final String REGISTER_ENDPOINT = "/api/v1/transaction/register";

    /**
     * Blocking: posts the transaction's fields and waits for the answer, so it must run off the main
     * thread. The answer is JSON: "error" is "0" with the "token" on success, otherwise an error code.
     * A failed pin check, a status other than 200, or any exception gives the error "connection".
     */
    public static TrnRegisterResult registerTransaction(TrnRegisterParams params) {
        HttpsURLConnection connection = null;
        try {
            String url = Constants2.getServer(params.isSandbox()) + REGISTER_ENDPOINT;
            connection = HttpUtils.postForm(url, params.getTransactionParams().toMap());
            if (CertificatePinner.verifyConnection(connection) && connection.getResponseCode() == 200) {
                JSONObject response = new JSONObject(HttpUtils.readResponse(connection));
                String error = response.getString("error");
                if ("0".equals(error)) {
                    return TrnRegisterResult.registered(response.getString("token"));
                }
                return TrnRegisterResult.error(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return TrnRegisterResult.error("connection");
    }
}
