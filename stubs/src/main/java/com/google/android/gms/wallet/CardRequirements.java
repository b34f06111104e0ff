// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The cards a payment request accepts.
 */
public final class CardRequirements {

    private final List<Integer> allowedCardNetworks = new ArrayList<>();
    private boolean allowPrepaidCards;
    private boolean billingAddressRequired;
    private int billingAddressFormat;

    private CardRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final CardRequirements built = new CardRequirements();

        private Builder() {
        }

        public Builder addAllowedCardNetworks(Collection<Integer> allowedCardNetworks) {
            built.allowedCardNetworks.addAll(allowedCardNetworks);
            return this;
        }

        public Builder setAllowPrepaidCards(boolean allowPrepaidCards) {
            built.allowPrepaidCards = allowPrepaidCards;
            return this;
        }

        public Builder setBillingAddressRequired(boolean billingAddressRequired) {
            built.billingAddressRequired = billingAddressRequired;
            return this;
        }

        public Builder setBillingAddressFormat(int billingAddressFormat) {
            built.billingAddressFormat = billingAddressFormat;
            return this;
        }

        /**
         * build() checks nothing in this stub, unlike the library's build(), which throws when no
         * card network has been added.
         */
        public CardRequirements build() {
            return built;
        }
    }
}
