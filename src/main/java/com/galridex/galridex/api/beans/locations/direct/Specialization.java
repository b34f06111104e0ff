/*
 * Lists the cuisine kinds a venue can offer. Gson maps JSON strings to these constants by name,
 * and toString(Context) turns each constant into a localized label for
 * DirectSetting.getSpecializations.
 */
package com.galridex.galridex.api.beans.locations.direct;

import android.content.Context;

import com.galridex.galridex.R;

public enum Specialization {
    breakfasts, lunches, dinners, ice_creams, confectioneries, home_made, pierogies, fast_food, pizza, burgers, salads, world_cuisine, sushi, asian, italian;

    /**
     * An overload taking a Context; it does not override Object.toString, so plain toString()
     * still returns the constant name, such as ice_creams.
     */
    public String toString(Context context) {
        switch (this) {
            case breakfasts:
                return context.getString(R.string.specialization_breakfast);
            case lunches:
                return context.getString(R.string.specialization_lunch);
            case dinners:
                return context.getString(R.string.specialization_dinner);
            case ice_creams:
                return context.getString(R.string.specialization_ice_cream);
            case confectioneries:
                return context.getString(R.string.specialization_confectionery);
            case home_made:
                return context.getString(R.string.specialization_homemade);
            case pierogies:
                return context.getString(R.string.specialization_pierogies);
            case fast_food:
                return context.getString(R.string.specialization_fast_food);
            case pizza:
                return context.getString(R.string.specialization_pizza);
            case burgers:
                return context.getString(R.string.specialization_burgers);
            case salads:
                return context.getString(R.string.specialization_salads);
            case world_cuisine:
                return context.getString(R.string.specialization_world_cuisine);
            case sushi:
                return context.getString(R.string.specialization_sushi);
            case asian:
                return context.getString(R.string.specialization_asian);
            case italian:
                return context.getString(R.string.specialization_italian);
            // None of the fifteen constants reaches this branch, since each one has its own case.
            default:
                return null;
        }
    }
}
