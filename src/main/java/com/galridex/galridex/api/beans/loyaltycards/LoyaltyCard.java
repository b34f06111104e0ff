/*
 * Gson model of one loyalty card as the server describes it: the business name, its locations, the
 * kinds of card it offers, and running totals for orders, points, purchase value and discounts.
 * Each field maps to a snake_case JSON key and has a plain getter and setter with no checks.
 */
package com.galridex.galridex.api.beans.loyaltycards;

import com.galridex.galridex.api.beans.locations.LoyaltyCardBistroLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoyaltyCard {

    @SerializedName("business_name")
    private String businessName;

    @SerializedName("locations")
    private List <LoyaltyCardBistroLocation> locations;

    /**
     * A primitive int, so an absent "orders_count" leaves it at 0 rather than null.
     */
    @SerializedName("orders_count")
    private int ordersCount;

    /**
     * Stored as a double, so fractional point balances survive parsing; it is 0.0 when the key is
     * absent.
     */
    @SerializedName("points")
    private double points;

    /**
     * Each JSON string must match a LoyaltyCardType constant name exactly, such as "count_points";
     * the list is null if "types" is absent.
     */
    @SerializedName("types")
    private List <LoyaltyCardType> types;

    /**
     * Like discountsSum, this is a primitive double that defaults to 0.0 when its key is missing,
     * so a missing total cannot be told apart from a zero one.
     */
    @SerializedName("purchase_value_total")
    private double purchaseValueTotal;

    @SerializedName("discounts_sum")
    private double discountsSum;

    /**
     * Stays null when the key is absent, unlike the numeric fields.
     */
    @SerializedName("loyalty_card_description")
    private String loyaltyCardDescription;

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public List <LoyaltyCardBistroLocation> getLocations() {
        return locations;
    }

    public void setLocations(List <LoyaltyCardBistroLocation> locations) {
        this.locations = locations;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public List<LoyaltyCardType> getTypes() {
        return types;
    }

    public void setTypes(List<LoyaltyCardType> types) {
        this.types = types;
    }

    public double getPurchaseValueTotal() {
        return purchaseValueTotal;
    }

    public void setPurchaseValueTotal(double purchaseValueTotal) {
        this.purchaseValueTotal = purchaseValueTotal;
    }

    public double getDiscountsSum() {
        return discountsSum;
    }

    public void setDiscountsSum(double discountsSum) {
        this.discountsSum = discountsSum;
    }

    public String getLoyaltyCardDescription() {
        return loyaltyCardDescription;
    }

    public void setLoyaltyCardDescription(String loyaltyCardDescription) {
        this.loyaltyCardDescription = loyaltyCardDescription;
    }
}
