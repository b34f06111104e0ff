package pl.welrilin.p24lib.card;

import java.io.Serializable;

/**
 * Outcome of a card registration. value is the page's string: the registered card's data on
 * success, the error code on error.
 */
public class RegisterCardResult implements Serializable {

    private boolean isSuccess;
    private String value;

    private RegisterCardResult(boolean isSuccess, String value) {
        this.isSuccess = isSuccess;
        this.value = value;
    }

    public static RegisterCardResult createSuccess(String value) {
        return new RegisterCardResult(true, value);
    }

    public static RegisterCardResult createError(String errorCode) {
        return new RegisterCardResult(false, errorCode);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RegisterCardResult{" +
                "isSuccess=" + isSuccess +
                ", value=" + value +
                '}';
    }
}
