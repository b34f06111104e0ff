package pl.welrilin.p24lib.transfer.direct;

import java.io.Serializable;

/**
 * A transfer paid straight from the app through TransferActivity. Serializable so it can travel as
 * an Intent extra.
 */
public class TrnDirectParams implements Serializable {

    private TransactionParams transactionParams;
    private boolean isSandbox;

    private TrnDirectParams(TransactionParams transactionParams) {
        this.transactionParams = transactionParams;
    }

    public static TrnDirectParams create(TransactionParams transactionParams) {
        return new TrnDirectParams(transactionParams);
    }

    public TransactionParams getTransactionParams() {
        return transactionParams;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    /**
     * When true, the sandbox server is used instead of the production one. Returns this.
     */
    public TrnDirectParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }
}
