package pl.welrilin.p24lib.card;

import java.io.Serializable;

/**
 * The card registration page to open and, optionally, the card data to fill into it.
 */
public class RegisterCardParams implements Serializable {

    private String url;
    private CardData cardData;

    private RegisterCardParams(String url, CardData cardData) {
        this.url = url;
        this.cardData = cardData;
    }

    /**
     * cardData may be null; the page is then left for the user to fill.
     */
    public static RegisterCardParams create(String url, CardData cardData) {
        return new RegisterCardParams(url, cardData);
    }

    public String getUrl() {
        return url;
    }

    public CardData getCardData() {
        return cardData;
    }
}
