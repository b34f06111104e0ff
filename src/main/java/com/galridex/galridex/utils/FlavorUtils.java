/*
 * Fixed per-build choices, all returning constants: a fresh MyAccountFragment for the user click,
 * search by name hidden, the floating button kept out of promotions, and the default location
 * searched.
 */
package com.galridex.galridex.utils;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.main.MyAccountFragment;

@SuppressWarnings("unused")
public final class FlavorUtils {

    public static DirectAbstractFragment getUserClickFragment(){
        return new MyAccountFragment();
    }

    public static boolean hideSearchByName() {
        return true;
    }

    public static boolean isFabInPromotion() {
        return false;
    }

    public static boolean searchDefaultLocation() {
        return true;
    }
}
