/*
 * Holds a transaction's fields, which are filled only through Builder and handed out as copies
 * made by the copy constructor. toMap turns the fields into named request fields and adds the
 * signature from HashUtils.sign; TrnRegister posts that form to the payment server. Required
 * fields are put on every call, optional strings only when set, and the time limit only when
 * positive.
 */
package pl.welrilin.p24lib.transfer.direct;

import java.io.Serializable;

import pl.welrilin.p24lib.e.a;
import pl.welrilin.p24lib.util.HashUtils;

/**
 * The transaction to pay: merchant, session, amount in minor units (1250 means 12.50), currency and
 * the payer's details. The merchant's CRC key only signs the request and is never sent.
 */
public class TransactionParams implements Serializable {

    private int merchantId;
    private String crc;
    private String sessionId;
    private int amount;
    private String currency;
    private String country;
    private String description;
    private String email;
    private String client;
    private String phone;
    private String urlStatus;
    private String language;
    /**
     * Only a value above 0 reaches the request, so a negative limit is dropped just as 0 is.
     */
    private int timeLimit;

    /**
     * Private, so only Builder makes a fresh instance; its fields start at Java defaults, so an
     * unset merchantId or amount is sent as "0".
     */
    private TransactionParams() {
    }

    /**
     * Every field is an int or a String, and Strings are immutable, so the copy shares nothing
     * that can change with its source.
     */
    public TransactionParams(TransactionParams params) {
        this.merchantId = params.merchantId;
        this.crc = params.crc;
        this.sessionId = params.sessionId;
        this.amount = params.amount;
        this.currency = params.currency;
        this.country = params.country;
        this.description = params.description;
        this.email = params.email;
        this.client = params.client;
        this.phone = params.phone;
        this.urlStatus = params.urlStatus;
        this.language = params.language;
        this.timeLimit = params.timeLimit;
    }

    /**
     * The request fields sent to the payment server. Fields left null are not sent, nor is a time
     * limit of 0 (none); p24_sign signs session, merchant, amount and currency with the CRC key.
     */
    public a toMap() {
        a map = new a();
        // These four keys are put without a null check, unlike the optional fields below; the ints
        // go as decimal text, e.g. amount 1250 gives "1250".
        map.put("p24_merchant_id", String.valueOf(merchantId));
        map.put("p24_session_id", sessionId);
        map.put("p24_amount", String.valueOf(amount));
        map.put("p24_currency", currency);
        putIfSet(map, "p24_description", description);
        putIfSet(map, "p24_email", email);
        putIfSet(map, "p24_client", client);
        putIfSet(map, "p24_phone", phone);
        putIfSet(map, "p24_country", country);
        putIfSet(map, "p24_language", language);
        putIfSet(map, "p24_url_status", urlStatus);
        if (timeLimit > 0) {
            map.put("p24_time_limit", String.valueOf(timeLimit));
        }
        // The signature is built from the same field values that are sent, so it always matches
        // them; the crc itself is never put into the map.
        map.put("p24_sign", HashUtils.sign(sessionId, merchantId, amount, currency, crc));
        return map;
    }

    /**
     * Only null is skipped; an empty string is still sent as an empty value.
     */
    private static void putIfSet(a map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public static class Builder {

        /**
         * The builder keeps one mutable instance for its whole life; since build copies it, a
         * builder can set a new sessionId and build again without changing params it built
         * earlier.
         */
        private final TransactionParams params = new TransactionParams();

        public Builder merchantId(int merchantId) {
            params.merchantId = merchantId;
            return this;
        }

        public Builder crc(String crc) {
            params.crc = crc;
            return this;
        }

        public Builder sessionId(String sessionId) {
            params.sessionId = sessionId;
            return this;
        }

        public Builder amount(int amount) {
            params.amount = amount;
            return this;
        }

        public Builder currency(String currency) {
            params.currency = currency;
            return this;
        }

        public Builder country(String country) {
            params.country = country;
            return this;
        }

        public Builder description(String description) {
            params.description = description;
            return this;
        }

        public Builder email(String email) {
            params.email = email;
            return this;
        }

        public Builder client(String client) {
            params.client = client;
            return this;
        }

        public Builder phone(String phone) {
            params.phone = phone;
            return this;
        }

        public Builder urlStatus(String urlStatus) {
            params.urlStatus = urlStatus;
            return this;
        }

        public Builder language(String language) {
            params.language = language;
            return this;
        }

        /**
         * Minutes the payer has to pay; 0 (the default) sets no limit.
         */
        public Builder timeLimit(int timeLimit) {
            // No range check happens here; whatever is stored, toMap decides whether it is sent.
            params.timeLimit = timeLimit;
            return this;
        }

        /**
         * Returns a copy, so later builder calls do not change it.
         */
        public TransactionParams build() {
            return new TransactionParams(params);
        }
    }
}
