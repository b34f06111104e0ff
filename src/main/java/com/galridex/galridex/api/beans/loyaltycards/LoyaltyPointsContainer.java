package com.galridex.galridex.api.beans.loyaltycards;

import com.google.gson.annotations.SerializedName;

/**
 * The points granted for a receipt code.
 */
public class LoyaltyPointsContainer {

    @SerializedName("points")
    private double points;

    public double getPoints() {
        return points;
    }
}
