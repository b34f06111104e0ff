/*
 * Groups six public lowercase string constants under one class so other code can share them as
 * fixed keys.
 */
package com.galridex.galridex.enums;

public class FlavorVersion {

    public final static String BAFRA = "bafra";
    public final static String BREIZH = "breizh";
    public final static String SIGELATO = "sigelato";
    public final static String SLODKA_LOKMA = "slodkalokma";
    public final static String LODOLANDIA = "lodolandia";
    public final static String PANIK = "panik";

}
