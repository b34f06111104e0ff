package pl.welrilin.p24lib;

import android.webkit.JavascriptInterface;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.util.HttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The payment stand-in's pages as the library's WebView would meet them (Robolectric's WebView runs no page). */
public final class PaymentPage {

    private PaymentPage() {
    }

    public static String get(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        return HttpUtils.readResponse(connection);
    }

    /**
     * Clicks the page's button: makes the bridge call of its onclick on the bridge the activity
     * exposed to the page, as the WebView would (only @JavascriptInterface methods are visible).
     */
    public static void press(String page, String buttonId, Object bridge) throws Exception {
        Matcher call = Pattern.compile("<button id=\"" + buttonId
                + "\" onclick=\"[^\"]*" + BaseActivity.JS_BRIDGE_NAME + "\\.(\\w+)\\(('([^']*)')?\\)").matcher(page);
        assertTrue("no bridge call on button " + buttonId, call.find());
        assertNotNull("no bridge exposed", bridge);
        Method method = call.group(3) == null ? bridge.getClass().getMethod(call.group(1))
                : bridge.getClass().getMethod(call.group(1), String.class);
        assertNotNull(method + " is hidden from the page", method.getAnnotation(JavascriptInterface.class));
        if (call.group(3) == null) {
            method.invoke(bridge);
        } else {
            method.invoke(bridge, call.group(3));
        }
    }
}
