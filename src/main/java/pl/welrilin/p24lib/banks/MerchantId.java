package pl.welrilin.p24lib.banks;

import java.io.Serializable;

/**
 * The merchant a transaction belongs to. Transaction tokens start with the merchant id followed by
 * '-', so the id is the part of the token before the first '-' (the whole token when it has none).
 */
public class MerchantId implements Serializable {

    private String value;

    private MerchantId(String value) {
        this.value = value;
    }

    public static MerchantId create(String token) {
        int end = token.indexOf('-');
        return new MerchantId(end < 0 ? token : token.substring(0, end));
    }

    @Override
    public String toString() {
        return value;
    }
}
