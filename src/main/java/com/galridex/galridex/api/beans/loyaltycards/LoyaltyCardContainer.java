package com.galridex.galridex.api.beans.loyaltycards;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's loyalty cards and the card number that is shown as a code at the till.
 */
public class LoyaltyCardContainer {

    /**
     * Null when the user has no cards.
     */
    @SerializedName("loyalty_cards")
    private List<LoyaltyCard> loyaltyCards;

    @SerializedName("loyalty_card_number")
    private String loyaltyCardNumber;

    public List<LoyaltyCard> getLoyaltyCards() {
        return loyaltyCards;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }
}
