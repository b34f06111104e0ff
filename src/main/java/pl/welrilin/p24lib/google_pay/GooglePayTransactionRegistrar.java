package pl.welrilin.p24lib.google_pay;

/**
 * Supplied by the app: registers the transaction for a Google Pay payment method and reports the
 * transaction token, from any thread.
 */
public interface GooglePayTransactionRegistrar {

    /**
     * methodRefId is the Google Pay payment method token after BytesCodec.
     */
    void register(String methodRefId, GooglePayTransactionRegistrarCallback callback);

    interface GooglePayTransactionRegistrarCallback {
        void onTransactionRegistered(String token);

        void onTransactionRegisterCanceled();
    }
}
