package com.galridex.galridex.api.beans.cart;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * An online payment opened for a cart, handed on to the payment library. The amount is in minor
 * units of the currency, so 1250 in PLN is 12.50.
 */
public class OnlinePayment {

    /**
     * Sent to the payment gateway as the session id, through toString().
     */
    @SerializedName("id")
    private UUID id;

    @SerializedName("merchant_id")
    private int merchant;

    @SerializedName("amount")
    private int amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("crc_key")
    private String crcKey;

    /**
     * Where the gateway reports the result of the payment.
     */
    @SerializedName("hook_url")
    private String hookUrl;

    public UUID getId() {
        return id;
    }

    public int getMerchant() {
        return merchant;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCrcKey() {
        return crcKey;
    }

    public String getHookUrl() {
        return hookUrl;
    }
}
