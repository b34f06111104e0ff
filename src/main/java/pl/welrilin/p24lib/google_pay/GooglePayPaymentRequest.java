/*
 * Builds and launches the Google Pay payment sheet for one fixed amount and turns the sheet's
 * activity result into PaymentDataCallback calls. requestPayment creates a PaymentsClient for the
 * chosen environment and assembles a PaymentDataRequest with card, address and gateway
 * tokenization settings. AutoResolveHelper then starts the sheet with request code 777. The
 * hosting activity must route onActivityResult through isPaymentRequestCode and
 * handleActivityResult. The card networks and payment methods are static lists filled once when
 * the class loads.
 */
package pl.welrilin.p24lib.google_pay;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import pl.welrilin.p24lib.codec.BytesCodec;
import pl.welrilin.p24lib.util.Constants2;

public class GooglePayPaymentRequest {

    static {
        // The static block runs before any instance exists, so both lists are ready for every
        // request; the final static fields are assigned only here.
        allowedPaymentMethods = Arrays.asList(WalletConstants.PAYMENT_METHOD_CARD);
        allowedCardNetworks = Arrays.asList(WalletConstants.CARD_NETWORK_AMEX,
                WalletConstants.CARD_NETWORK_DISCOVER,
                WalletConstants.CARD_NETWORK_VISA,
                WalletConstants.CARD_NETWORK_MASTERCARD);
    }

    public final int merchantId;
    public final int amount;
    public final String currency;
    public final int environment;
    /**
     * Gateway name sent as the tokenization "gateway" parameter, alongside the merchant id under
     * its own key.
     */
    public static final String gateway = Constants2.GP_GATEWAY.toString();
    public final static List allowedPaymentMethods;
    public final static List allowedCardNetworks;

    public GooglePayPaymentRequest(int environment, int merchantId, int amount, String currency) {
        this.environment = environment;
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
    }

    public static GooglePayPaymentRequest create(int merchantId, int amount, String currency, boolean isSandbox) {
        int environment = isSandbox ? WalletConstants.ENVIRONMENT_TEST : WalletConstants.ENVIRONMENT_PRODUCTION;
        return new GooglePayPaymentRequest(environment, merchantId, amount, currency);
    }

    public final PaymentDataRequest createPaymentDataRequest(TransactionInfo info) {
        // Tokenization type is payment gateway, so the sheet returns a gateway token built from
        // these parameters; the merchant id is sent as a string.
        return this.createPaymentDataRequest(info, PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                .addParameter("gateway", gateway)
                .addParameter(Constants2.GP_MERCHANT_ID_KEY.toString(), String.valueOf(this.merchantId))
                .build()

        );

    }

    public final PaymentDataRequest createPaymentDataRequest(TransactionInfo info, PaymentMethodTokenizationParameters params) {

        // Email, a shipping address limited to PL and a full billing address are required, phone
        // number is not, and prepaid cards are accepted.
        PaymentDataRequest paymentData = PaymentDataRequest.newBuilder()
                .setPhoneNumberRequired(false)
                .setEmailRequired(true)
                .setShippingAddressRequired(true)
                .setShippingAddressRequirements(ShippingAddressRequirements.newBuilder()
                        .addAllowedCountryCodes(Arrays.asList("PL"))
                        .build())
                .setTransactionInfo(info)
                .addAllowedPaymentMethods(allowedPaymentMethods)
                .setCardRequirements(CardRequirements.newBuilder()
                        .addAllowedCardNetworks(allowedCardNetworks)
                        .setAllowPrepaidCards(true)
                        .setBillingAddressRequired(true)
                        .setBillingAddressFormat(WalletConstants.BILLING_ADDRESS_FORMAT_FULL)
                        .build())
                .setPaymentMethodTokenizationParameters(params)
                .setUiRequired(true)
                .build();

        return paymentData;

    }

    public final TransactionInfo createTransactionInfo() {

        TransactionInfo transactionInfo = TransactionInfo.newBuilder()
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setTotalPrice(this.formatAmount(this.amount))
                .setCurrencyCode(this.currency)
                .build();

        return transactionInfo;
    }

    /**
     * Result codes other than these three are ignored, so no callback fires for them; on RESULT_OK
     * the token string passes through BytesCodec.convert before it is wrapped in a PaymentToken.
     */
    public void handleActivityResult(int resultCode, Intent data, PaymentDataCallback callback) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                PaymentData paymentData = PaymentData.getFromIntent(data);
                String rawToken = paymentData.getPaymentMethodToken().getToken();

                String tokenValue = new String(BytesCodec.convert(rawToken.getBytes()));
                callback.onPaymentDataRequestSuccess(PaymentToken.create(tokenValue));
                break;
            case Activity.RESULT_CANCELED:
                callback.onPaymentDataRequestCanceled();

                break;
            case AutoResolveHelper.RESULT_ERROR:
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                callback.onPaymentDataRequestError(status.getStatusCode());
                break;
        }
    }

    public void requestPayment(Activity activity) {
        PaymentsClient paymentsClient = createPaymentsClient(activity);
        PaymentDataRequest request = createPaymentDataRequest(createTransactionInfo());
        // The result comes back in the activity's onActivityResult with this request code, which
        // isPaymentRequestCode checks, so the two values must stay equal.
        AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(request), activity, 777);
    }

    public boolean isPaymentRequestCode(int requestCode) {
        return requestCode == 777;
    }

    public final PaymentsClient createPaymentsClient(Activity activity) {

        return Wallet.getPaymentsClient(activity,
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(environment)
                        .build());
    }

    /**
     * amount is in hundredths: 1999 becomes 19.99 and 5 becomes 0.05. Dividing by 100 always
     * terminates, so divide cannot throw. setScale(2) pads whole values, so 100 gives 1.00 rather
     * than 1.
     */
    public final String formatAmount(int amount) {

        BigDecimal _p = new BigDecimal(amount);
        BigDecimal realAmount = _p.divide(new BigDecimal(100));
        return realAmount.setScale(2, RoundingMode.HALF_EVEN).toString();
    }

    /**
     * Implemented by GooglePayActivity; handleActivityResult calls exactly one of these for each
     * result code it handles.
     */
    public interface PaymentDataCallback {
        void onPaymentDataRequestCanceled();

        void onPaymentDataRequestError(int statusCode);

        void onPaymentDataRequestSuccess(PaymentToken token);
    }
}
