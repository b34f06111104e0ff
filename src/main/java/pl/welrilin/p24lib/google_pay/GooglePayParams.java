/*
 * Serializable holder of the merchant id, amount and currency that GooglePayActivity reads back
 * from its intent extra; amount stays an integer that GooglePayPaymentRequest divides by 100.
 */
package pl.welrilin.p24lib.google_pay;

import java.io.Serializable;

import pl.welrilin.p24lib.util.APISecure;

@APISecure
public class GooglePayParams implements Serializable {

    private int merchantId;
    private int amount;
    private String currency;

    private boolean isSandbox;

    public static GooglePayParams create(int merchantId, int amount, String currency){
        return new GooglePayParams(merchantId, amount, currency);
    }

    private GooglePayParams(int merchantId, int amount, String currency){
        this.merchantId = merchantId;
        this.amount = amount;
        this.currency = currency;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    /**
     * create leaves the sandbox flag false, so production is used unless this is called; returns
     * this for chaining.
     */
    public GooglePayParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }
}
