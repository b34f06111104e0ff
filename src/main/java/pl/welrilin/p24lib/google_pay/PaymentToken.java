/*
 * Wraps the Google Pay token string after BytesCodec conversion; toString returns it unchanged for
 * the registrar.
 */
package pl.welrilin.p24lib.google_pay;

public class PaymentToken {

    public String token;

    public PaymentToken(String token) {
        this.token = token;
    }

    public static PaymentToken create(String token) {
        return new PaymentToken(token);
    }

    @Override
    public String toString() {
        return this.token;
    }
}
