/*
 * Lists the payment methods as enum constants; the constant names are lowercase words joined by
 * underscores.
 */
package com.galridex.galridex.enums;

public enum PaymentType {
    cash, credit_card, transfer, online, meal_tickets, welrilin, loyalty_card, google_pay, apple_pay;
}
