package pl.welrilin.p24lib.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

import pl.welrilin.p24lib.c.a;
import pl.welrilin.p24lib.certificate.PinnedWebViewClient;
import pl.welrilin.p24lib.certificate.PinningConfig;
import pl.welrilin.p24lib.dialog.DialogHelper;
import pl.welrilin.p24lib.strings.AppStrings;

/**
 * Hosts the library's payment pages in a WebView whose requests go through the certificate pinner,
 * and ends with a result that c.a.parseResult reads back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Name under which the bridge is visible to page JavaScript, e.g. P24.paymentFinished().
     */
    public static final String JS_BRIDGE_NAME = "P24";

    public WebView webView;
    public PageLoadCallback pageLoadCallback;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pins are set up before the first page or request of the library.
        PinningConfig.ensureInitialized();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new PinnedWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoadCallback != null) {
                    pageLoadCallback.onPageLoaded(view);
                }
            }
        });
        setContentView(webView);
    }

    public void start(String url, BaseWebBridge bridge, PageLoadCallback callback) {
        pageLoadCallback = callback;
        webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        webView.loadUrl(url);
    }

    public void start(String url, BaseWebBridge bridge) {
        start(url, bridge, null);
    }

    /**
     * Loads url with a POST of postData, a form-encoded body.
     */
    public void start(String url, byte[] postData, BaseWebBridge bridge) {
        pageLoadCallback = null;
        webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
        webView.postUrl(url, postData);
    }

    /**
     * Finishes with RESULT_OK and the result in the Intent; c.a.parseResult reads it back.
     */
    public void finishWithResult(Serializable result) {
        Intent data = new Intent();
        data.putExtra(a.RESULT_KEY, result);
        setResult(RESULT_OK, data);
        finish();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public String getCancelTransactionDialogTitle() {
        return AppStrings.cancelTransactionTitle;
    }

    /**
     * Back asks before leaving; confirming calls cancelTransaction.
     */
    @Override
    public void onBackPressed() {
        DialogHelper.showDialog(this, null, getCancelTransactionDialogTitle(),
                AppStrings.cancelTransactionPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelTransaction();
                    }
                }, AppStrings.cancelTransactionNegativeButton, null);
    }

    /**
     * Leaves without a result, so the caller gets RESULT_CANCELED.
     */
    public void cancelTransaction() {
        finish();
    }
}
