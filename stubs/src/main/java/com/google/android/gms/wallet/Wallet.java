// Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry serves: only the members the app uses.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    private Wallet() {
    }

    /**
     * PaymentsClient ignores the options, so unlike Google Pay the environment picks neither test
     * nor production.
     */
    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient(activity, options);
    }

    public static final class WalletOptions {

        private int environment;

        private WalletOptions() {
        }

        public static final class Builder {

            private final WalletOptions options = new WalletOptions();

            public Builder() {
            }

            /**
             * One of WalletConstants.ENVIRONMENT_*.
             */
            public Builder setEnvironment(int environment) {
                options.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return options;
            }
        }
    }
}
