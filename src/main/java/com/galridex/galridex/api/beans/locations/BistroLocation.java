package com.galridex.galridex.api.beans.locations;

import com.galridex.galridex.api.beans.items.PromotedItemsContainer;
import com.galridex.galridex.api.beans.locations.direct.DirectSetting;
import com.galridex.galridex.enums.DirectMode;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * A restaurant. DirectActivity keeps the chosen one as JSON in its saved state and reads it back,
 * so the field names must stay as they are. Image paths are relative to the assets path. The
 * rules below read the direct setting; a location without one sells nothing.
 */
public class BistroLocation {

    @SerializedName("id")
    private UUID id;

    @SerializedName("name")
    private String name;

    @SerializedName("phone_no")
    private String phoneNo;

    @SerializedName("email")
    private String email;

    @SerializedName("street")
    private String street;

    @SerializedName("building_no")
    private String buildingNo;

    @SerializedName("apartment_no")
    private String apartmentNo;

    @SerializedName("description")
    private String description;

    @SerializedName("avatar_big_path")
    private String imageBigPath;

    @SerializedName("avatar_medium_path")
    private String imageMediumPath;

    /**
     * Kilometres from the point the locations were searched around; 0 when unknown.
     */
    @SerializedName("distance")
    private double distance;

    /**
     * Null when the server sends none.
     */
    @SerializedName("currency")
    private String currency;

    /**
     * Boxed, so a location without coordinates keeps null and shows no map.
     */
    @SerializedName("latitude")
    private Double latitude;

    @SerializedName("longitude")
    private Double longitude;

    @SerializedName("direct_setting")
    private DirectSetting directSetting;

    @SerializedName("promoted_items")
    private PromotedItemsContainer promotedItems;

    /**
     * Prefix of the image paths of this location's items.
     */
    @SerializedName("assets_path")
    private String assetsPath;

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public String getImageBigPath() {
        return imageBigPath;
    }

    public String getImageMediumPath() {
        return imageMediumPath;
    }

    public double getDistance() {
        return distance;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public DirectSetting getDirectSetting() {
        return directSetting;
    }

    public PromotedItemsContainer getPromotedItems() {
        return promotedItems;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    /**
     * Street, building number and apartment number as one line, e.g. "Long St 5/2", or "Long St
     * 5" without an apartment. Missing parts are left out, so the result is "" when all are
     * missing, never null.
     */
    public String getFullStreetNo() {
        StringBuilder builder = new StringBuilder();
        if (street != null && !street.isEmpty()) {
            builder.append(street);
        }
        if (buildingNo != null && !buildingNo.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(buildingNo);
            if (apartmentNo != null && !apartmentNo.isEmpty()) {
                builder.append("/").append(apartmentNo);
            }
        }
        return builder.toString();
    }

    /**
     * The smallest cart value the location accepts; 0 without a direct setting.
     */
    public double getMinimalOrderPrice() {
        return directSetting != null ? directSetting.getMinOrderPrice() : 0;
    }

    /**
     * True when the location offers delivery among its services.
     */
    public boolean hasDelivery() {
        return directSetting != null && directSetting.getModes() != null && directSetting.getModes().contains(DirectMode.delivery);
    }

    public boolean isSaleEnabled() {
        return directSetting != null && directSetting.isSaleEnabled();
    }

    /**
     * Whether items can be put into a cart in the given mode: the location must sell at all
     * (sale_enabled) and offer the mode. Browsing (a null mode) and the ordering modes delivery,
     * takeout, catering and preorder need any one of those four, in_restaurant needs itself, and
     * a reservation takes no items (DirectSetting.hasServices).
     */
    public boolean canAddItems(DirectMode mode) {
        return isSaleEnabled() && directSetting.hasServices(mode);
    }

    /**
     * False when the location hides its prices (hide_prices); the screens then also hide adding.
     * The setting holds for every mode.
     */
    public boolean canShowPrices(DirectMode mode) {
        return directSetting == null || !directSetting.isHidePrices();
    }
}
