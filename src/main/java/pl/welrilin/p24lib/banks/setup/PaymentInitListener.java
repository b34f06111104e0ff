package pl.welrilin.p24lib.banks.setup;

public interface PaymentInitListener {

    /**
     * Called on the main thread once setupBanks has finished for the merchant.
     */
    void onBanksSetupCompleted();
}
