// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

/**
 * The price of a payment request.
 */
public final class TransactionInfo {

    private int totalPriceStatus;
    private String totalPrice;
    private String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final TransactionInfo built = new TransactionInfo();

        private Builder() {
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            built.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            built.totalPrice = totalPrice;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            built.currencyCode = currencyCode;
            return this;
        }

        public TransactionInfo build() {
            return built;
        }
    }
}
