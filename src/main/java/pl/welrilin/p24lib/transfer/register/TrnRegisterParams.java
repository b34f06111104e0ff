package pl.welrilin.p24lib.transfer.register;

import java.io.Serializable;

import pl.welrilin.p24lib.transfer.direct.TransactionParams;

public class TrnRegisterParams implements Serializable {

    private TransactionParams transactionParams;
    private boolean isSandbox;

    private TrnRegisterParams(TransactionParams transactionParams) {
        this.transactionParams = transactionParams;
    }

    /**
     * The transaction's own toMap(), overrides included, gives the fields that are registered.
     */
    public static TrnRegisterParams create(TransactionParams transactionParams) {
        return new TrnRegisterParams(transactionParams);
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
    public TrnRegisterParams setSandbox(boolean sandbox) {
        isSandbox = sandbox;
        return this;
    }
}
