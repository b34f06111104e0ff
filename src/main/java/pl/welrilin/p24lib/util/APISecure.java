package pl.welrilin.p24lib.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class of the library's public API for the secure payment flows.
 */
@Target(ElementType.TYPE)
public @interface APISecure {
}
