/*
 * Holds web addresses as public static strings that other code reads by name.
 */
package com.galridex.galridex.utils;

public class WebViewLinks {
    /**
     * The fields are not final, so any code can reassign them while the app runs, and later
     * readers see the last value written.
     */
    public static String SIGELATO_NEWS_URL = "https://www.facebook.com/shopthree";
    public static String LODOLANDIA_NEWS_URL = "https://www.facebook.com/shoptwo";

    public static String BAFRA_CATALOG_OF_AWARDS = "https://katalognagrod.shop-one.example/";
    public static String SIGELATO_CATALOG_OF_AWARDS = "https://katalognagrod.shop-three.example/";
    public static String LODOLANDIA_CATALOG_OF_AWARDS = "https://katalognagrod.shop-two.example/";

    public static String SZKLANE_LNIANE_PROMOTIONS = "http://www.shop-four.example";

    public static String BAFRA_PROMOTIONS = "https://www.shop-one.example/promocje";
}
