package pl.welrilin.p24lib.base;

import android.webkit.WebView;

public interface PageLoadCallback {

    /**
     * Called on the main thread each time a page has finished loading in the activity's WebView.
     */
    void onPageLoaded(WebView webView);
}
