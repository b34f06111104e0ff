/*
 * Hosts the card registration page. getStartIntent stores the page URL and optional card data as
 * extras. onCreate opens that URL with a CardRegistrationBridge, and the bridge's callbacks
 * deliver the outcome. onPageLoaded fills the card form by script once the start URL has loaded.
 */
package pl.welrilin.p24lib.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.base.PageLoadCallback;
import pl.welrilin.p24lib.strings.AppStrings;
import pl.welrilin.p24lib.util.APICommon;
import pl.welrilin.p24lib.util.Constants2;

@APICommon
public class RegisterCardActivity extends BaseActivity implements PageLoadCallback {

    /**
     * These extra keys must match the ones read by getUrl and getCardData.
     */
    public static Intent getStartIntent(Context context, RegisterCardParams params) {
        Intent intent = new Intent(context, RegisterCardActivity.class);
        intent.putExtra("url", params.getUrl());
        intent.putExtra("card_data", params.getCardData());
        return intent;
    }

    @Override
    public String getCancelTransactionDialogTitle() {
        return AppStrings.registerCardCancelTitle;
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history. Only when canGoBack reports no history does the base
        // activity handle the press.
        if (canGoBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppStrings.registerCardTitle);
        String url = getUrl();
        // The activity itself is passed as the PageLoadCallback argument, next to the JavaScript
        // bridge.
        start(url, new CardRegistrationBridge(this), this);
    }

    public final CardData getCardData() {
        // Relies on the extras written by getStartIntent. Null card data means onPageLoaded fills
        // nothing.
        return (CardData) getIntent().getExtras().getSerializable("card_data");
    }

    public final String getUrl() {
        return getIntent().getExtras().getString("url");
    }

    @Override
    public void onPageLoaded(WebView webView) {
        CardData cardData = getCardData();
        // The URL equality check limits filling to the start page, so pages reached later are left
        // untouched.
        if (getUrl().equals(webView.getUrl()) && cardData != null) {
            // Fill the card form fields on the registration page
            String js = String.format("document.getElementsByName(\"cardNumber\")[0].value = \"%s\";",
                    escapeJs(cardData.getNumber()))
                    + String.format("document.getElementById(\"cardMM\").options.selectedIndex = %d;",
                    cardData.getExpiryMonth())
                    + String.format("document.getElementById(\"cardYY\").value = %d;",
                    cardData.getExpiryYear())
                    + String.format("document.getElementsByName(\"cardCVV\")[0].value = \"%s\";",
                    escapeJs(cardData.getCvv()));

            // The four assignments are joined into one string, placed into a format template and
            // handed to loadUrl.
            webView.loadUrl(String.format(Constants2.INSERT_JS_CONTENT_FORMAT_JS_2.toString(), js));
        }
    }

    // Escapes a value placed inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value returns null, which the caller's %s then prints as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
