// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The countries a shipping address may be in.
 */
public final class ShippingAddressRequirements {

    private final List<String> allowedCountryCodes = new ArrayList<>();

    private ShippingAddressRequirements() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final ShippingAddressRequirements built = new ShippingAddressRequirements();

        private Builder() {
        }

        public Builder addAllowedCountryCodes(Collection<String> allowedCountryCodes) {
            built.allowedCountryCodes.addAll(allowedCountryCodes);
            return this;
        }

        public ShippingAddressRequirements build() {
            return built;
        }
    }
}
