/*
 * An immutable holder for an incoming push message payload, filled either from a string map or
 * from a Bundle under the same fixed keys. Only the category is parsed: it is turned into an enum
 * constant. Every other value is kept as a raw string that is null when its key is absent. isPopup
 * decides whether the message carries displayable text. The class is Serializable, so a whole
 * instance can be put into a Bundle or Intent.
 */
package com.galridex.galridex.utils;

import android.os.Bundle;

import java.io.Serializable;
import java.util.Map;

public class FirebaseContainer implements Serializable{
    private final Category category;
    private final String title;
    private final String body;
    private final String categoryId;
    private final String itemId;
    private final String locationId;
    private final String assetsUrl;
    private final String categoryName;
    private final String businessId;
    private final String cartId;
    private final String notificationTitle;
    private final String notificationBody;

    public FirebaseContainer(Map<String, String> data) {
        // valueOf needs an exact, case-sensitive constant name. A missing "category" key throws
        // NullPointerException and an unknown value throws IllegalArgumentException, so
        // construction fails instead of storing a null category.
        this.category = Category.valueOf(data.get("category"));
        this.title = data.get("title");
        this.body = data.get("body");
        this.categoryId = data.get("category_id");
        this.itemId = data.get("item_id");
        this.locationId = data.get("location_id");
        // This key is camelCase, unlike the snake_case keys around it, so the sender must use
        // exactly "assetsUrl".
        this.assetsUrl = data.get("assetsUrl");
        this.categoryName = data.get("category_name");
        this.businessId = data.get("business_id");
        this.cartId = data.get("cart_id");
        this.notificationTitle = data.get("notification_title");
        this.notificationBody = data.get("notification_body");
    }

    @SuppressWarnings("unused") public FirebaseContainer(Bundle data) {
        // Reads the same keys as the map constructor, so a payload converted between the two forms
        // gives equal fields. The same valueOf rules apply.
        this.category = Category.valueOf(data.getString("category"));
        this.title = data.getString("title");
        this.body = data.getString("body");
        this.categoryId = data.getString("category_id");
        this.itemId = data.getString("item_id");
        this.locationId = data.getString("location_id");
        this.assetsUrl = data.getString("assetsUrl");
        this.categoryName = data.getString("category_name");
        this.businessId = data.getString("business_id");
        this.cartId = data.getString("cart_id");
        this.notificationTitle = data.getString("notification_title");
        this.notificationBody = data.getString("notification_body");
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getAssetsUrl() {
        return assetsUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Category getCategory() {
        return category;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationBody() {
        return notificationBody;
    }

    /**
     * True when either text pair is complete. For example, title and body present but
     * notification_body missing gives true, while title and notification_title alone give false.
     */
    public boolean isPopup() {
        return (body != null && title != null) || (notificationBody != null && notificationTitle != null);
    }

    @SuppressWarnings("unused")
    public String getCartId() {
        return cartId;
    }

    /**
     * Constant names double as the wire values of "category", so renaming one breaks parsing of
     * messages that carry the old name.
     */
    public enum Category{
        enter_browse,
        enter_promotions,
        enter_loyalty_cards,
        enter_category,
        enter_location,
        enter_item,
        cart_event,
        order_ready,
        loyalty_card_points_updated
    }
}
