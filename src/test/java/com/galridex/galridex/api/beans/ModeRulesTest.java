package com.galridex.galridex.api.beans;

import com.galridex.galridex.api.DateDeserializer;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.enums.DirectMode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The mode rules the add-to-cart and price screens ask of a location and of the current cart. Service
 * (which builds the app's Gson) is not in the build yet, so GSON repeats the set-up of the Service
 * constructor: DateDeserializer registered for Date and nothing else.
 */
public class ModeRulesTest {

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();

    /**
     * Reads a location answer and passes it once through the saved state of DirectActivity (toJson and
     * back), so the rules are asked of the restored copy.
     */
    private static BistroLocation location(String directSetting) {
        String json = "{\"id\":\"0d6e2f44-1a3b-4c5d-8e9f-a0b1c2d3e4f5\",\"latitude\":null"
                + (directSetting != null ? ",\"direct_setting\":" + directSetting : "") + "}";
        BistroLocation parsed = GSON.fromJson(json, BistroLocation.class);
        return GSON.fromJson(GSON.toJson(parsed), BistroLocation.class);
    }

    @Test
    public void locationTakesItemsOnlyWhenSellingInAnOfferedModeAndHidesPricesForEveryMode() {
        BistroLocation noSetting = location(null);
        assertEquals("0d6e2f44-1a3b-4c5d-8e9f-a0b1c2d3e4f5", noSetting.getId().toString());
        assertNull(noSetting.getLatitude());
        assertFalse(noSetting.canAddItems(null));
        assertTrue(noSetting.canShowPrices(null));

        BistroLocation saleOff = location("{\"sale_enabled\":false,\"services\":[\"delivery\",\"in_restaurant\"]}");
        assertFalse(saleOff.canAddItems(DirectMode.delivery));
        assertFalse(saleOff.canAddItems(DirectMode.in_restaurant));

        // Browsing and the four ordering modes need any one of the four, not the one asked for.
        BistroLocation takeout = location("{\"sale_enabled\":true,\"services\":[\"takeout\",\"reservation\"]}");
        assertTrue(takeout.canAddItems(null));
        assertTrue(takeout.canAddItems(DirectMode.delivery));
        assertFalse(takeout.canAddItems(DirectMode.in_restaurant));
        assertFalse(takeout.canAddItems(DirectMode.reservation));

        BistroLocation inRestaurant = location("{\"sale_enabled\":true,\"services\":[\"in_restaurant\",\"reservation\"],\"hide_prices\":true}");
        assertTrue(inRestaurant.canAddItems(DirectMode.in_restaurant));
        assertFalse(inRestaurant.canAddItems(null));
        assertFalse(inRestaurant.canAddItems(DirectMode.reservation));
        assertFalse(inRestaurant.canShowPrices(DirectMode.in_restaurant));
        assertFalse(inRestaurant.canShowPrices(null));
        assertTrue(takeout.canShowPrices(DirectMode.takeout));
    }

    @Test
    public void onlyAnInRestaurantCartIsWrongAndOnlyOutsideInRestaurant() {
        Cart inRestaurant = GSON.fromJson("{\"target\":\"in_restaurant\"}", Cart.class);
        assertTrue(inRestaurant.isWrongTarget(DirectMode.delivery));
        assertTrue(inRestaurant.isWrongTarget(null));
        assertFalse(inRestaurant.isWrongTarget(DirectMode.in_restaurant));

        Cart delivery = GSON.fromJson("{\"target\":\"delivery\"}", Cart.class);
        assertFalse(delivery.isWrongTarget(DirectMode.in_restaurant));
        assertFalse(GSON.fromJson("{}", Cart.class).isWrongTarget(DirectMode.takeout));
    }
}
