/*
 * Collects a cart together with the checkout choices made around it: mode, addresses, payment
 * type, room and table, guest count, notes and reservation time. The delivery cost and minimum
 * order price belong to the delivery address, so setting an address clears them, and the getters
 * hide them while no address is set. The note sent with an order is chosen between the plain note
 * and a no-contact note built from an address.
 */
package com.galridex.galridex.api.beans.cart;

import android.content.Context;
import android.text.TextUtils;

import com.galridex.galridex.R;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;

import java.util.Calendar;
import java.util.UUID;

public class CartSession {
    /**
     * The fields are public, so writing deliveryAddress directly skips the reset done by
     * setDeliveryAddress.
     */
    public Cart cart;
    public DirectMode mode;
    public Address deliveryAddress;
    public Address invoiceAddress;
    public PaymentType paymentType;
    public Double deliveryCost;
    public Double minDeliveryOrderPrice;
    public UUID roomId;
    public UUID tableId;
    public int guestCount;
    public String note;
    public String deliveryNoContactNote;
    /**
     * Defaults to the moment the session was created.
     */
    public Calendar reservationCalendar = Calendar.getInstance();

    public CartSession(Cart cart) {
        this.cart = cart;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public Address getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Set the address before the cost and the minimum price, because this setter resets both to
     * null.
     */
    public void setDeliveryAddress(Address deliveryAddress) {
        deliveryCost = null;
        minDeliveryOrderPrice = null;
        this.deliveryAddress = deliveryAddress;
    }

    public Address getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(Address invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public DirectMode getMode() {
        return mode;
    }

    public void setMode(DirectMode mode) {
        this.mode = mode;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public String getNote() {
        return note;
    }

    /**
     * Uses the no-contact note when it is non-empty and falls back to the plain note otherwise.
     */
    public String getPreparedNote() {
        return TextUtils.isEmpty(deliveryNoContactNote) ? note : deliveryNoContactNote;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Copies the current note into the built text, so setNote must come first; a later setNote
     * leaves this text unchanged. Without a phone, the text is the uppercased delivery_no_contact
     * string, a newline and the note. With a phone, it is the uppercased delivery_no_contact_note
     * string, the phone, a newline and the note. A null address clears it.
     */
    public void setDeliveryNoContactNote(Context c, Address address) {
        if (address != null)
            if (TextUtils.isEmpty(address.getPhone())) // set only delivery no contact
                deliveryNoContactNote = c.getString(R.string.delivery_no_contact).toUpperCase() + "\n" + note;
            else // set only phone number
                deliveryNoContactNote = c.getString(R.string.delivery_no_contact_note).toUpperCase() + address.getPhone() + "\n" + note;
        else
            deliveryNoContactNote = null;
    }

    public void removeDeliveryNoContactNote() {
        deliveryNoContactNote = null;
    }

    public UUID getRoomId() {
        return roomId;
    }

    public void setRoomId(UUID roomId) {
        this.roomId = roomId;
    }

    public UUID getTableId() {
        return tableId;
    }

    public void setTableId(UUID tableId) {
        this.tableId = tableId;
    }

    public Calendar getReservationCalendar() {
        return reservationCalendar;
    }

    public void setReservationCalendar(Calendar reservationCalendar) {
        this.reservationCalendar = reservationCalendar;
    }

    /**
     * Returns null while no address is set, even if a cost was stored.
     */
    public Double getDeliveryCost() {
        return deliveryAddress == null ? null : deliveryCost;
    }

    public void setDeliveryCost(Double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public Double getMinDeliveryOrderPrice() {
        return deliveryAddress == null ? null : minDeliveryOrderPrice;
    }

    public void setMinDeliveryOrderPrice(Double minDeliveryOrderPrice) {
        this.minDeliveryOrderPrice = minDeliveryOrderPrice;
    }
}
