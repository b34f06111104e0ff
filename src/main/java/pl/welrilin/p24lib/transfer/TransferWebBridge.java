package pl.welrilin.p24lib.transfer;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.base.BaseWebBridge;

/**
 * Exposed to the payment page's JavaScript. Either call ends the page; the outcome is then asked of
 * the payment server, since only its status counts.
 */
public class TransferWebBridge extends BaseWebBridge {

    public TransferActivity activity;

    public TransferWebBridge(TransferActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void paymentError(String errorCode) {
        checkStatus();
    }

    @JavascriptInterface
    public void paymentFinished() {
        checkStatus();
    }

    // JavaScript calls arrive on a WebView thread, and the status check starts on the main thread.
    private void checkStatus() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.checkStatus();
            }
        });
    }
}
