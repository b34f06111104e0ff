/*
 * Exposes two JavaScript callbacks to the registration page. Each one wraps the page's string in
 * an error or a success RegisterCardResult and hands it to the activity's finishWithResult.
 */
package pl.welrilin.p24lib.card;

import android.webkit.JavascriptInterface;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.base.BaseWebBridge;

public class CardRegistrationBridge extends BaseWebBridge {

    public BaseActivity activity;

    public CardRegistrationBridge(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The annotation makes this method callable from page script. Without it, the method is hidden
     * from JavaScript.
     */
    @JavascriptInterface
    public void paymentError(String s) {
        RegisterCardResult registerCardResult = RegisterCardResult.createError(s);
        activity.finishWithResult(registerCardResult);
    }

    @JavascriptInterface
    public void newCardRegistrated(String s) {
        RegisterCardResult registerCardResult = RegisterCardResult.createSuccess(s);
        activity.finishWithResult(registerCardResult);
    }

}
