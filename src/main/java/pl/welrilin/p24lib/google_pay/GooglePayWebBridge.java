/*
 * Exposes paymentError and paymentFinished to the JavaScript of the page loaded after an RPC
 * redirect, forwarding each to the RedirectCallback; in GooglePayActivity both end the activity
 * with a GooglePayResult.
 */
package pl.welrilin.p24lib.google_pay;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.base.BaseWebBridge;

public class GooglePayWebBridge extends BaseWebBridge {

    public RedirectCallback callback;

    public GooglePayWebBridge(RedirectCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void paymentError(String errorCode) {
        this.callback.onGooglePayRedirectError(errorCode);
    }

    @JavascriptInterface
    public void paymentFinished() {
        this.callback.onGooglePayRedirectCompleted();
    }

    public interface RedirectCallback {
        void onGooglePayRedirectCompleted();

        void onGooglePayRedirectError(String errorCode);
    }
}
