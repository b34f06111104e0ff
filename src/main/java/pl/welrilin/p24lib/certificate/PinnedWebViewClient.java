/*
 * Runs every WebView resource request through CertificatePinner.verifyUri. Requests that pass fall
 * through to the default handling. Requests that fail get an empty response, so nothing is fetched
 * from the network.
 */
package pl.welrilin.p24lib.certificate;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PinnedWebViewClient extends WebViewClient {

    /**
     * The request-object overload exists from Lollipop on; the string overload serves older
     * releases.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (CertificatePinner.verifyUri(request.getUrl())) {
            return super.shouldInterceptRequest(view, request);
        } else {
            return emptyResponse();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (CertificatePinner.verifyUri(Uri.parse(url))) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return emptyResponse();
        }
    }

    /**
     * Null MIME type, encoding and data give an empty body.
     */
    public final WebResourceResponse emptyResponse() {
        return new WebResourceResponse(null, null, null);
    }


}
