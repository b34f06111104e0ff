/*
 * Lists the ordering modes and turns each one into a localized label, plus an optional
 * description, taken from string resources.
 */
package com.galridex.galridex.enums;

import android.content.Context;

import com.galridex.galridex.R;

public enum DirectMode {
    delivery, in_restaurant, reservation, takeout, catering, preorder;

    public String getName(Context context) {
        switch (this) {
            case delivery:
                return context.getString(R.string.mode_delivery);
            case takeout:
                return context.getString(R.string.mode_takeout);
            case catering:
                return context.getString(R.string.mode_catering);
            case in_restaurant:
                return context.getString(R.string.mode_in_restaurant);
            case reservation:
                return context.getString(R.string.mode_reservation);
            case preorder:
                return context.getString(R.string.mode_preorder);
            // Each of the six constants has a case above, so this fallback to the raw constant
            // name is reached only by a constant that has no label case.
            default:
                return this.name();
        }
    }

    /**
     * A non-empty result starts with " - ", so appending it to getName gives "label -
     * description". in_restaurant and reservation return an empty string, which leaves the name
     * unchanged.
     */
    public String getDescription(Context context) {
        switch (this) {
            case delivery:
                return " - " + context.getString(R.string.mode_delivery_description);
            case takeout:
                return " - " + context.getString(R.string.mode_takeout_description);
            case catering:
                return " - " + context.getString(R.string.mode_catering_description);
            case preorder:
                return " - " + context.getString(R.string.mode_preorder_description);
            default:
                return "";
        }
    }
}
