// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How the chosen card is tokenized, and for which gateway.
 */
public final class PaymentMethodTokenizationParameters {

    private int paymentMethodTokenizationType;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final PaymentMethodTokenizationParameters built = new PaymentMethodTokenizationParameters();

        private Builder() {
        }

        public Builder setPaymentMethodTokenizationType(int paymentMethodTokenizationType) {
            built.paymentMethodTokenizationType = paymentMethodTokenizationType;
            return this;
        }

        public Builder addParameter(String name, String value) {
            built.parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return built;
        }
    }
}
