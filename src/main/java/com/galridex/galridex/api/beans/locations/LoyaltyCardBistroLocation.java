package com.galridex.galridex.api.beans.locations;

/**
 * A location where a loyalty card is accepted, as listed on the card.
 */
public class LoyaltyCardBistroLocation extends BistroLocation {

    /**
     * The street line of the address, as getFullStreetNo gives it: "" when the location has no
     * street data, never null.
     */
    public String formatAddressLineStreet() {
        return getFullStreetNo();
    }
}
