/*
 * Gson model of a table reservation that links a location, a requested time, a guest count, an
 * optional note and an invoice address. Each field maps to a snake_case JSON key and has a plain
 * getter and setter with no validation.
 */
package com.galridex.galridex.api.beans.reservation;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class Reservation {


    /**
     * Gson parses the UUID fields from their standard string form, and a badly formed value fails
     * the whole parse.
     */
    @SerializedName("id")
    private UUID id;


    @SerializedName("location_id")
    private UUID locationId;

    /**
     * Parsed with whatever date format the Gson instance is configured with.
     */
    @SerializedName("requested_at")
    private Date requestedAt;

    /**
     * Boxed, so an absent "guests_count" stays null instead of becoming 0.
     */
    @SerializedName("guests_count")
    private Integer guestsCount;


    @SerializedName("note")
    private String note;

    /**
     * Null when the reservation has no invoice address.
     */
    @SerializedName("invoice_user_address_id")
    private UUID invoiceUserAddressId;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public UUID getLocationId() {
        return locationId;
    }

    public void setLocationId(UUID locationId) {
        this.locationId = locationId;
    }

    public Date getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(Date requestedAt) {
        this.requestedAt = requestedAt;
    }

    public Integer getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(Integer guestsCount) {
        this.guestsCount = guestsCount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public UUID getInvoiceUserAddressId() {
        return invoiceUserAddressId;
    }

    public void setInvoiceUserAddressId(UUID invoiceUserAddressId) {
        this.invoiceUserAddressId = invoiceUserAddressId;
    }
}
