/*
 * Immutable, serializable outcome of a payment run. completed() builds a success with a null error
 * code, and error(code) builds a failure that carries the code. The constructor is private, so
 * these two factories are the only way to create a result and exactly one of the two flags is
 * true.
 */
package pl.welrilin.p24lib.rpc;

import java.io.Serializable;

import pl.welrilin.p24lib.util.APISecure;

@APISecure
public class RpcResult implements Serializable {

    private boolean isCompleted;
    private boolean isError;
    private String errorCode;

    private RpcResult(boolean isCompleted, boolean isError, String errorCode) {
        this.isCompleted = isCompleted;
        this.isError = isError;
        this.errorCode = errorCode;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isError() {
        return isError;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public static RpcResult completed() {
        return new RpcResult(true, false, null);
    }

    public static RpcResult error(String errorCode) {
        return new RpcResult(false, true, errorCode);
    }

    @Override
    public String toString() {
        return "P24ExtPaymentResult{" +
                "isCompleted=" + isCompleted +
                ", isError=" + isError +
                ", errorCode=" + errorCode +
                '}';
    }
}
