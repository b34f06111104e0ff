/*
 * Gson response body that carries a single LoyaltyCardContainer under the "data" JSON key,
 * alongside the status, code and message from AbstractResponse.
 */
package com.galridex.galridex.api.beans.loyaltycards;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class LoyaltyCardResponse extends AbstractResponse {
    @SerializedName("data")
    private LoyaltyCardContainer loyaltyCardContainer;

    public LoyaltyCardContainer getLoyaltyCardContainer() {
        return loyaltyCardContainer;
    }

    public void setLoyaltyCardContainer(LoyaltyCardContainer loyaltyCardContainer) {
        this.loyaltyCardContainer = loyaltyCardContainer;
    }
}
