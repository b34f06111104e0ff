/*
 * Outcome of registering a transaction: registered sets only the token, and error sets only the
 * code. Callers tell the cases apart by which of the two is null; registered(null) leaves both
 * null.
 */
package pl.welrilin.p24lib.transfer.register;

/**
 * The token of the registered transaction, or null with an error code when registration failed.
 */
public class TrnRegisterResult {

    private String token;
    private String errorCode;

    private TrnRegisterResult(String token, String errorCode) {
        this.token = token;
        this.errorCode = errorCode;
    }

    public static TrnRegisterResult registered(String token) {
        return new TrnRegisterResult(token, null);
    }

    /**
     * TrnRegister passes the server's "error" value here, or "connection" when no usable answer
     * arrived.
     */
    public static TrnRegisterResult error(String errorCode) {
        return new TrnRegisterResult(null, errorCode);
    }

    public String getToken() {
        return token;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TrnRegisterResult{" +
                "token=" + token +
                ", errorCode=" + errorCode +
                '}';
    }
}
