package pl.welrilin.p24lib.card;

import java.io.Serializable;

/**
 * Card details that RegisterCardActivity fills into the registration form. The month is the index
 * of the form's month option.
 */
public class CardData implements Serializable {

    private String number;
    private int expiryMonth;
    private int expiryYear;
    private String cvv;

    private CardData(String number, int expiryMonth, int expiryYear, String cvv) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    public static CardData create(String number, int expiryMonth, int expiryYear, String cvv) {
        return new CardData(number, expiryMonth, expiryYear, cvv);
    }

    public String getNumber() {
        return number;
    }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }
}
