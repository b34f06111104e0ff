// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What the payment sheet asks for; PaymentsClient.loadPaymentData takes it.
 */
public final class PaymentDataRequest {

    /**
     * Values are only stored in this stub, which has none of the library's getters, such as
     * getTransactionInfo or isEmailRequired.
     */
    private boolean phoneNumberRequired;
    private boolean emailRequired;
    private boolean shippingAddressRequired;
    private ShippingAddressRequirements shippingAddressRequirements;
    private TransactionInfo transactionInfo;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters paymentMethodTokenizationParameters;
    private boolean uiRequired;

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final PaymentDataRequest built = new PaymentDataRequest();

        private Builder() {
        }

        public Builder setPhoneNumberRequired(boolean phoneNumberRequired) {
            built.phoneNumberRequired = phoneNumberRequired;
            return this;
        }

        public Builder setEmailRequired(boolean emailRequired) {
            built.emailRequired = emailRequired;
            return this;
        }

        public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
            built.shippingAddressRequired = shippingAddressRequired;
            return this;
        }

        public Builder setShippingAddressRequirements(ShippingAddressRequirements shippingAddressRequirements) {
            built.shippingAddressRequirements = shippingAddressRequirements;
            return this;
        }

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            built.transactionInfo = transactionInfo;
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> allowedPaymentMethods) {
            built.allowedPaymentMethods.addAll(allowedPaymentMethods);
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            built.cardRequirements = cardRequirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters paymentMethodTokenizationParameters) {
            built.paymentMethodTokenizationParameters = paymentMethodTokenizationParameters;
            return this;
        }

        public Builder setUiRequired(boolean uiRequired) {
            built.uiRequired = uiRequired;
            return this;
        }

        /**
         * No check here, unlike the library's build(), which throws when no allowed payment method
         * has been added.
         */
        public PaymentDataRequest build() {
            return built;
        }
    }
}
