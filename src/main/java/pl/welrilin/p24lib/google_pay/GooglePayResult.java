/*
 * Serializable outcome of a Google Pay run with two factory states: completed carries no error
 * code, while error carries the given code with isCompleted false. The private constructor means
 * no other combination can be built; toString prints all three fields.
 */
package pl.welrilin.p24lib.google_pay;

import java.io.Serializable;

import pl.welrilin.p24lib.util.APISecure;

@APISecure
public class GooglePayResult implements Serializable {

    private boolean isCompleted;
    private boolean isError;
    private String errorCode;

    private GooglePayResult(boolean isCompleted, boolean isError, String errorCode) {
        this.isCompleted = isCompleted;
        this.isError = isError;
        this.errorCode = errorCode;
    }

    public static GooglePayResult completed() {
        return new GooglePayResult(true, false, null);
    }

    public static GooglePayResult error(String errorCode) {
        return new GooglePayResult(false, true, errorCode);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public String toString() {
        return "GooglePayResult{" +
                "isCompleted=" + isCompleted +
                ", isError=" + isError +
                ", errorCode=" + errorCode +
                '}';
    }
}
