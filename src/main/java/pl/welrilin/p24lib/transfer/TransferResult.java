package pl.welrilin.p24lib.transfer;

import java.io.Serializable;

/**
 * Outcome of a transfer: success only when the payment server reports the transaction paid.
 * errorCode is null on success, otherwise the server's status or error code. Serializable so it can
 * travel in an Intent.
 */
public class TransferResult implements Serializable {

    private boolean isSuccess;
    private String errorCode;

    private TransferResult(boolean isSuccess, String errorCode) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
    }

    public static TransferResult success() {
        return new TransferResult(true, null);
    }

    public static TransferResult error(String errorCode) {
        return new TransferResult(false, errorCode);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TransferResult{" +
                "isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                '}';
    }
}
