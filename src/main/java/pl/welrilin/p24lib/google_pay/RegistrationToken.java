/*
 * Wraps the token the registrar returns; GooglePayRpcTask sends its toString value as the form
 * field of the RPC request.
 */
package pl.welrilin.p24lib.google_pay;

public class RegistrationToken {

    public String value;

    public RegistrationToken(String value) {
        this.value = value;
    }

    public static RegistrationToken create(String value) {
        return new RegistrationToken(value);
    }

    @Override
    public String toString() {
        return this.value;
    }
}
