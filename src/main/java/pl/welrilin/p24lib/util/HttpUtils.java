package pl.welrilin.p24lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Blocking HTTPS calls, for background threads only. Only https URLs work: the connection is cast to
 * HttpsURLConnection.
 */
public class HttpUtils {

    /**
     * Posts the form URL-encoded and returns the connection with the body already sent, so the
     * server certificates can be read before the response.
     */
    public static HttpsURLConnection postForm(String url, Map<String, String> form) throws IOException {
        byte[] body = HashUtils.toQueryString(form).getBytes("UTF-8");
        return post(url, "application/x-www-form-urlencoded; charset=UTF-8", body);
    }

    /**
     * Posts the JSON object and returns the response status code.
     */
    public static int postJson(String url, JSONObject json) throws IOException {
        byte[] body = json.toString().getBytes("UTF-8");
        HttpsURLConnection connection = post(url, "application/json; charset=UTF-8", body);
        int responseCode = connection.getResponseCode();
        connection.disconnect();
        return responseCode;
    }

    /**
     * The response body as UTF-8 text.
     */
    public static String readResponse(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static HttpsURLConnection post(String url, String contentType, byte[] body) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        // Fixed-length streaming writes the body straight to the connection instead of buffering it
        // until the response is read.
        connection.setFixedLengthStreamingMode(body.length);
        connection.connect();
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return connection;
    }
}
