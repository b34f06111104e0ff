/*
 * Gson response body that maps the "data" JSON key to a LoyaltyPointsContainer, the result of
 * adding points to a loyalty card; status, code and message come from AbstractResponse.
 */
package com.galridex.galridex.api.beans.loyaltycards;

import com.galridex.galridex.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class LoyaltyPointsResponse extends AbstractResponse {

    @SerializedName("data")
    private LoyaltyPointsContainer loyaltyPointsContainer;

    public LoyaltyPointsContainer getLoyaltyPointsContainer() {
        return loyaltyPointsContainer;
    }

    public void setLoyaltyPointsContainer(LoyaltyPointsContainer loyaltyPointsContainer) {
        this.loyaltyPointsContainer = loyaltyPointsContainer;
    }
}
