/*
 * Gives the payment web page two JavaScript-callable methods that end RpcActivity either with the
 * page's error code or as completed.
 */
package pl.welrilin.p24lib.rpc;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.web.BaseWebBridge;

public class PaymentJsBridge extends BaseWebBridge {

    public RpcActivity activity;

    public PaymentJsBridge(RpcActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void paymentError(String code) {
        activity.finishWithError(code);
    }

    @JavascriptInterface
    public void paymentFinished() {
        activity.finishCompleted();
    }
}
