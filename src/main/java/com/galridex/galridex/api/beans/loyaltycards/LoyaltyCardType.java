/*
 * Loyalty card kinds; Gson matches JSON strings to these lower-case constant names exactly.
 */
package com.galridex.galridex.api.beans.loyaltycards;

public enum LoyaltyCardType {
    global_discount,
    count_points,
    order_discount,
    credit,
    subscription
}
