package pl.welrilin.p24lib.util;

import java.net.URI;

/**
 * The library's names, formats and endpoints. These are this project's own values: standard
 * algorithm and format names, and endpoints on the payment server.
 *
 * The server is a setting: the system property "p24.server" names the production server and
 * "p24.sandbox.server" the sandbox one (scheme, host and port, no trailing slash). Runs and tests
 * point them at the payment gateway stand-in on this machine. Every member gives its text through
 * toString(), and the server members read the setting at the time of that call.
 *
 * The pinned certificates are the root certificate of the payment gateway stand-in (stubs/server,
 * stubs.payment). The project has that one root, so it fills all three pin slots of each host, and
 * each host is the host of its server setting.
 */
public class Constants2 {

    private static final String DEFAULT_SERVER = "https://secure.payments.example";
    private static final String DEFAULT_SANDBOX_SERVER = "https://sandbox.payments.example";

    // Standard names and formats
    public static final Object ALGORITHM_1 = text("SHA-256");
    public static final Object FORMAT_1 = text("%02X");
    public static final Object X509 = text("X.509");
    public static final Object HTTPS = text("https://");
    public static final Object INSERT_JS_CONTENT_FORMAT_JS_2 = text("javascript:(function(){%s})();");

    // Server base URLs and endpoints
    public static final Object DEFAULT_SSL_URL = server(false, "");
    public static final Object DEFAULT_SANDBOX_URL = server(true, "");
    public static final Object EXTENDED_PAYMENT_ENDPOINT = text("/api/v1/payment/extended");
    public static final Object GP_RPC_URL = server(false, "/api/v1/googlepay/rpc");
    public static final Object GP_RPC_URL_SANDBOX = server(true, "/api/v1/googlepay/rpc");
    public static final Object SSL_SAFETY_NET_LOGS_ENDPOINT = server(false, "/api/v1/safetynet/log");
    public static final Object SANDBOX_SAFETY_NET_LOGS_ENDPOINT = server(true, "/api/v1/safetynet/log");

    // Pinned certificates: Base64 DER and the ALGORITHM_1 fingerprint in FORMAT_1, colon separated
    public static final Object ROOT_SSL_CERTIFICATE_HOST = host(false);
    public static final Object ROOT_SECURE_CERTIFICATE_HOST = host(true);
    public static final Object ROOT_SSL_CERTIFICATE_1 = text(Pins.ROOT);
    public static final Object ROOT_SSL_CERTIFICATE_2 = text(Pins.ROOT);
    public static final Object ROOT_SSL_CERTIFICATE_3 = text(Pins.ROOT);
    public static final Object ROOT_SSL_CERTIFICATE_FINGERPRINT_1 = text(Pins.ROOT_FINGERPRINT);
    public static final Object ROOT_SSL_CERTIFICATE_FINGERPRINT_2 = text(Pins.ROOT_FINGERPRINT);
    public static final Object ROOT_SSL_CERTIFICATE_FINGERPRINT_3 = text(Pins.ROOT_FINGERPRINT);
    public static final Object ROOT_SECURE_CERTIFICATE_1 = text(Pins.ROOT);
    public static final Object ROOT_SECURE_CERTIFICATE_2 = text(Pins.ROOT);
    public static final Object ROOT_SECURE_CERTIFICATE_3 = text(Pins.ROOT);
    public static final Object ROOT_SECURE_CERTIFICATE_FINGERPRINT_1 = text(Pins.ROOT_FINGERPRINT);
    public static final Object ROOT_SECURE_CERTIFICATE_FINGERPRINT_2 = text(Pins.ROOT_FINGERPRINT);
    public static final Object ROOT_SECURE_CERTIFICATE_FINGERPRINT_3 = text(Pins.ROOT_FINGERPRINT);

    // JSON of the payment init and Google Pay RPC replies
    public static final Object RPC_INIT_RESPONSE = text("response");
    public static final Object RPC_INIT_ACTION = text("action");
    public static final Object RPC_INIT_ACTION_1 = text("redirect");
    public static final Object RPC_INIT_ACTION_2 = text("redirect_3ds");
    public static final Object RPC_INIT_ACTION_3 = text("error");
    public static final Object RPC_INIT_ACTION_4 = text("complete");
    public static final Object RPC_INIT_ACTION_5 = text("notice");
    public static final Object RPC_INIT_ACTION_6 = text("redirect_post");

    // Form and JSON field names of the requests
    public static final Object RPC_INIT_PARAM_1 = text("token");
    public static final Object RPC_INIT_PARAM_2 = text("blik_code");
    public static final Object GP_TRN_TOKEN = text("token");
    public static final Object SAFETY_NET_LOGS_TOKEN = text("token");
    public static final Object SAFETY_NET_LOGS_DATA = text("jws");

    // Google Pay tokenization parameters
    public static final Object GP_GATEWAY = text("welrilin");
    public static final Object GP_MERCHANT_ID_KEY = text("gatewayMerchantId");

    // SharedPreferences file and keys
    public static final Object P24_LIB_PREFERENCES = text("p24lib_preferences");
    public static final Object SMS_ACTION_KEY = text("sms_action");
    public static final Object SMS_ACTION_ASK_FOR_PERMISSION_KEY = text("sms_action_ask_for_permission");
    public static final Object CREDENTIALS_ACTION_KEY = text("credentials_action");
    public static final Object MOBILE_STYLES_KEY = text("mobile_styles");

    /**
     * Base URL of the payment server for the sandbox flag, read from the setting at each call.
     */
    public static String getServer(boolean sandbox) {
        return sandbox ? System.getProperty("p24.sandbox.server", DEFAULT_SANDBOX_SERVER)
                : System.getProperty("p24.server", DEFAULT_SERVER);
    }

    private static Object text(final String value) {
        return new Object() {
            @Override
            public String toString() {
                return value;
            }
        };
    }

    private static Object server(final boolean sandbox, final String path) {
        return new Object() {
            @Override
            public String toString() {
                return getServer(sandbox) + path;
            }
        };
    }

    private static Object host(final boolean sandbox) {
        return new Object() {
            @Override
            public String toString() {
                return URI.create(getServer(sandbox)).getHost();
            }
        };
    }

    /**
     * Root certificate of the payment gateway stand-in (CN=Payment Gateway Stand-in Root), made for
     * this project with keytool.
     */
    private static class Pins {
        static final String ROOT = "MIIBtTCCAVugAwIBAgIJAOCVny5i00SXMAoGCCqGSM49BAMCMEUxGzAZBgNVBAoTEkdhbHJpZGV4IHN0YW5kLWluczEmMCQGA1UEAxMdUGF5bWVudCBHYXRld2F5IFN0YW5kLWluIFJvb3QwIBcNMDAwMTAxMDAwMDAwWhgPMjE0NzExMDYwMDAwMDBaMEUxGzAZBgNVBAoTEkdhbHJpZGV4IHN0YW5kLWluczEmMCQGA1UEAxMdUGF5bWVudCBHYXRld2F5IFN0YW5kLWluIFJvb3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAR49JqZFrPcOeYrwsHJ+Z34+kroytHczoySEx8geGJhNGBZkf6shlyw323uhKrzxdCwAena9d4dleayAnLwjQTgozIwMDAdBgNVHQ4EFgQUjzIm/N2AFzEX2Ho43IrEhAw3cR8wDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNIADBFAiByuxDHitw9emlI59mk1jUHQfpHv3DvWxJoY6VAG4gMIgIhAOyUn52EcWH3EdFHjFj8fDQibEFYTI/R6dsTP4N46Pb8";
        static final String ROOT_FINGERPRINT = "59:1A:F2:8F:EC:06:AC:5F:7F:F8:91:20:1C:F0:4A:2A:ED:D2:5D:F4:54:9C:1C:A8:5C:D9:AB:DE:92:09:68:31";
    }
}
