/*
 * Gson model of the recommended-items reply: status, message and code come from AbstractResponse,
 * and the JSON "data" object maps to a PromotedItemsContainer.
 */
package com.galridex.galridex.api.beans.cart.recommended_items;

import com.galridex.galridex.api.AbstractResponse;
import com.galridex.galridex.api.beans.items.PromotedItemsContainer;
import com.google.gson.annotations.SerializedName;

public class RecommendedItemsResponse extends AbstractResponse {

    @SerializedName("data")
    private PromotedItemsContainer promotedItemsContainer;

    public PromotedItemsContainer getPromotedItemsContainer() {
        return promotedItemsContainer;
    }
}
