package pl.welrilin.p24lib.e;

import java.util.LinkedHashMap;

/**
 * The request fields of a transaction, field name to value, in the order they were put. It is the
 * form that the library posts to the payment server.
 */
public class a extends LinkedHashMap<String, String> {
}
