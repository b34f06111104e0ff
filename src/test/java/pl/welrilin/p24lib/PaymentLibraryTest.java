/*
 * Runs the payment library's RPC payment, card registration, transaction registration and
 * certificate pinning against the PaymentServer that AppHost starts once for the class. Each test
 * adds its own merchant id (41001 to 41004), so the tests share one server without clashing. A
 * registration yields a token, an activity starts from the intent its getStartIntent builds, and
 * resultOf reads the finished activity's result back. For pages, PaymentPage fetches the page and
 * invokes the bridge method behind a button.
 */
package pl.welrilin.p24lib;

import android.app.Activity;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.c.a;
import pl.welrilin.p24lib.card.CardData;
import pl.welrilin.p24lib.card.RegisterCardActivity;
import pl.welrilin.p24lib.card.RegisterCardParams;
import pl.welrilin.p24lib.card.RegisterCardResult;
import pl.welrilin.p24lib.certificate.CertificatePinner;
import pl.welrilin.p24lib.certificate.CertificateUtils;
import pl.welrilin.p24lib.certificate.PinEntry;
import pl.welrilin.p24lib.certificate.PinnedCertificates;
import pl.welrilin.p24lib.certificate.PinningConfig;
import pl.welrilin.p24lib.rpc.RpcActivity;
import pl.welrilin.p24lib.rpc.RpcParams;
import pl.welrilin.p24lib.rpc.RpcResult;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.register.TrnRegister;
import pl.welrilin.p24lib.transfer.register.TrnRegisterParams;
import pl.welrilin.p24lib.transfer.register.TrnRegisterResult;
import stubs.payment.PaymentServer;
import com.galridex.galridex.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.welrilin.p24lib.PaymentPage.get;
import static pl.welrilin.p24lib.PaymentPage.press;

/**
 * The payment library's own jobs against the payment gateway stand-in: the extended (RPC) payment
 * and the card registration, started with their extras as a caller would, and the registration and
 * certificate pinning they rest on. Robolectric's WebView loads no page: a test reads the page from
 * the stand-in and makes the bridge call of the page's button itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentLibraryTest {

    /**
     * Loopback host of the payment server; the pinning test checks that it is pinned and then
     * re-pins it.
     */
    private static final String STAND_IN_HOST = "127.0.0.1";

    private static PaymentServer payment;

    /** The stand-in that the library's server setting names, started once per JVM. */
    @BeforeClass
    public static void startTheStandIn() {
        AppHost.startServers();
        // Kept in a field so tests can add merchants and read a token's status straight from the
        // server, outside the library.
        payment = AppHost.payment;
    }

    @Test
    public void rpcPaymentWithBlikCodeFinishesWithTheGatewaysDecline() throws Exception {
        // The merchant must be known before registering; an unknown one gets err_merchant and no
        // token, as the registration test shows.
        payment.addMerchant(41001, "crc-41001");
        String token = TrnRegister.registerTransaction(TrnRegisterParams.create(
                transaction(41001, "crc-41001", "rpc-blik"))).getToken();

        Intent start = RpcActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                RpcParams.create(token).setBlikCode("777123"));
        RpcActivity activity = Robolectric.buildActivity(RpcActivity.class, start).setup().get();
        // No bridge call is made in this test, so the BLIK flow must end the activity by itself
        // while waitUntil polls isFinishing.
        AppHost.waitUntil(activity::isFinishing);

        RpcResult result = (RpcResult) resultOf(activity);
        assertTrue(result.isError());
        assertEquals("declined", result.getErrorCode());
        // Also checks the server side: it stored the same decline for this token, not only the
        // activity's result.
        assertEquals("declined", payment.status(token));
    }

    @Test
    public void rpcPaymentWithoutBlikCodeOpensTheGatewaysPageAndEndsWithItsAnswer() throws Exception {
        payment.addMerchant(41002, "crc-41002");
        String token = TrnRegister.registerTransaction(TrnRegisterParams.create(
                transaction(41002, "crc-41002", "rpc-page"))).getToken();

        // Without a BLIK code the activity must load the gateway's page for the token instead of
        // finishing.
        Intent start = RpcActivity.getStartIntent(RuntimeEnvironment.getApplication(), RpcParams.create(token));
        RpcActivity activity = Robolectric.buildActivity(RpcActivity.class, start).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        AppHost.waitUntil(() -> web.getLastLoadedUrl() != null);
        assertEquals(payment.url() + "/trnRequest/" + token, web.getLastLoadedUrl());

        press(get(web.getLastLoadedUrl()), "pay", web.getJavascriptInterface(BaseActivity.JS_BRIDGE_NAME));
        // resultOf asserts the activity is already finishing, so the bridge call must finish it
        // before returning.
        RpcResult result = (RpcResult) resultOf(activity);
        assertTrue(result.isError());
        assertEquals("declined", result.getErrorCode());
    }

    @Test
    public void cardRegistrationFillsTheStandInsFormAndFinishesWithItsDecline() throws Exception {
        // No merchant is added here: card registration takes a page URL and card data, with no
        // transaction token.
        String url = payment.url() + "/card/register";
        Intent start = RegisterCardActivity.getStartIntent(RuntimeEnvironment.getApplication(),
                RegisterCardParams.create(url, CardData.create("4111111111111111", 7, 2031, "123")));
        RegisterCardActivity activity = Robolectric.buildActivity(RegisterCardActivity.class, start).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // The page is loaded during setup, so the URL is compared without waiting, unlike the RPC
        // page.
        assertEquals(url, web.getLastLoadedUrl());

        // The registration page has loaded: the card data goes into the page's form by script
        web.getWebViewClient().onPageFinished(activity.webView, url);
        // onPageFinished loads a javascript: URL, so the last loaded URL is now the fill script,
        // not the page.
        String script = web.getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:") && script.contains("\"4111111111111111\"")
                && script.contains("selectedIndex = 7") && script.contains("2031") && script.contains("\"123\""));
        String page = get(url);
        // Each getElementById or getElementsByName call in the script names one field. Group 1
        // picks the attribute the page must carry and group 2 its value; getElementsByName("x")
        // needs name="x" in the page.
        Matcher field = Pattern.compile("getElements?By(Name|Id)\\(\"(\\w+)\"\\)").matcher(script);
        int fields = 0;
        while (field.find()) {
            fields++;
            String attribute = field.group(1).equals("Name") ? "name" : "id";
            assertTrue("no " + field.group(0) + " on the page",
                    page.contains(attribute + "=\"" + field.group(2) + "\""));
        }
        // Four lookups, each matched by an attribute in the served form, so the script targets no
        // field the page lacks.
        assertEquals(4, fields);

        // The save button's bridge call delivers the page's answer, which becomes the result's
        // value card_declined.
        press(page, "save", web.getJavascriptInterface(BaseActivity.JS_BRIDGE_NAME));
        RegisterCardResult result = (RegisterCardResult) resultOf(activity);
        assertFalse(result.isSuccess());
        assertEquals("card_declined", result.getValue());
    }

    @Test
    public void registrationGivesATokenOnlyForAMerchantTheGatewayKnows() {
        // Only 41003 is added; 41999 is never registered, which is what makes the second
        // registration fail.
        payment.addMerchant(41003, "crc-41003");

        TrnRegisterResult known = TrnRegister.registerTransaction(TrnRegisterParams.create(
                transaction(41003, "crc-41003", "register-known")));
        // The error code is the assertion message, so a missing token reports why registration
        // failed.
        assertNotNull(known.getErrorCode(), known.getToken());
        // A fresh registration stays unpaid on the server until a payment result arrives.
        assertEquals("unpaid", payment.status(known.getToken()));

        TrnRegisterResult unknown = TrnRegister.registerTransaction(TrnRegisterParams.create(
                transaction(41999, "crc-41999", "register-unknown")));
        assertNull(unknown.getToken());
        assertEquals("err_merchant", unknown.getErrorCode());
    }

    @Test
    public void pinningPassesTheStandInsRootAndRefusesAChainWithoutAPinnedCertificate() throws Exception {
        payment.addMerchant(41004, "crc-41004");
        // The pins and the verified-host set are static and shared with other tests. The old pins
        // are saved and the set cleared, so the test starts from a known state and the finally
        // block can restore it.
        PinningConfig.ensureInitialized();
        PinnedCertificates pins = CertificatePinner.pinnedCertificates;
        CertificatePinner.verifiedHosts.clear();
        try {
            assertTrue(CertificatePinner.isPinnedHost(STAND_IN_HOST));
            HttpsURLConnection connection = (HttpsURLConnection) new URL(payment.url() + "/").openConnection();
            connection.connect();
            // Makes a real connection to the local server; verification must pass because that
            // chain holds a pinned certificate.
            assertTrue(CertificatePinner.verifyConnection(connection));

            // The host pinned to another certificate, one the stand-in's chain does not hold
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the JVM's default trust anchors. The first
            // accepted issuer gives a real certificate to pin instead.
            tmf.init((java.security.KeyStore) null);
            X509Certificate other = ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers()[0];
            // Pins the host to that one certificate, as base64 DER plus its fingerprint, replacing
            // the pins saved above.
            CertificatePinner.initialize(new PinEntry[]{new PinEntry(STAND_IN_HOST,
                    java.util.Base64.getEncoder().encodeToString(other.getEncoded()),
                    CertificateUtils.computeFingerprint(other))});
            // The host verified above is checked again

            TrnRegisterResult refused = TrnRegister.registerTransaction(TrnRegisterParams.create(
                    transaction(41004, "crc-41004", "pinning-refused")));
            assertNull(refused.getToken());
            // A pinning failure shows up as error code connection with no token, not as an
            // exception from registerTransaction.
            assertEquals("connection", refused.getErrorCode());
        } finally {
            // Runs even when an assertion fails, so later tests get the original pins and must
            // verify hosts again.
            CertificatePinner.pinnedCertificates = pins;
            CertificatePinner.verifiedHosts.clear();
        }
    }

    private static TransactionParams transaction(int merchantId, String crc, String sessionId) {
        // Only merchant, crc and session vary between tests; the session id also builds the
        // description, so rpc-blik gives cart-rpc-blik.
        return new TransactionParams.Builder()
                .merchantId(merchantId)
                .crc(crc)
                .sessionId(sessionId)
                .amount(1250)
                .currency("PLN")
                .country("PL")
                .description("cart-" + sessionId)
                .email("payer@example.com")
                .build();
    }

    /** The result the activity finished with, read back as its caller reads it. */
    private static Object resultOf(Activity activity) {
        assertTrue(activity.isFinishing());
        // Every test expects RESULT_OK, even for a decline, so the error lives only in the parsed
        // result object.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // a.parseResult turns the result intent back into the library's result object, which each
        // test casts to its activity's result type.
        return a.parseResult(shadowOf(activity).getResultIntent());
    }
}
