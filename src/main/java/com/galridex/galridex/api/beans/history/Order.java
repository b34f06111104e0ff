/*
 * Deserialized order-history record. Gson fills the private fields from snake_case JSON keys, and
 * getters and setters expose them. Beyond plain access, it builds a one-line item summary, maps a
 * missing secondary order number to -1, and reports whether both the terminal id and the order
 * number are present.
 */
package com.galridex.galridex.api.beans.history;

import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Order {

    @SerializedName("id")
    private UUID id;

    @SerializedName("total_price")
    private Double totalPrice;

    @SerializedName("currency")
    private String currency;

    /**
     * Gson matches the JSON status string against OrderProgressStatus constant names; a value
     * matching no constant deserializes to null.
     */
    @SerializedName("status")
    private OrderProgressStatus progressStatus;

    @SerializedName("location_name")
    private String locationName;

    /**
     * The four Date fields are parsed with whatever date format the Gson instance in use is
     * configured for; nothing here sets a format.
     */
    @SerializedName("requested_at")
    private Date requestedAt;

    @SerializedName("order_predicted_at")
    private Date predictedAt;

    @SerializedName("checkouted_at")
    private Date checkoutedAt;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("target")
    private DirectMode target;

    @SerializedName("note")
    private String note;

    @SerializedName("payment_type")
    private PaymentType paymentType;

    @SerializedName("address")
    private Address address;

    @SerializedName("invoice_address")
    private Address invoiceAddress;

    @SerializedName("items")
    private List<OrderHistoryItem> items;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("reject_note")
    private String rejectNote;

    @SerializedName("room_name")
    private String roomName;

    /**
     * The table number and guest count are kept as strings, so no numeric parsing or range check
     * happens here.
     */
    @SerializedName("table_number")
    private String tableNo;

    @SerializedName("guests_count")
    private String guestsCount;

    @SerializedName("terminal_short_id")
    private String terminalShortId;

    /**
     * Both order numbers are boxed, so a missing key leaves null rather than 0.
     */
    @SerializedName("order_no")
    private Integer orderNo;

    @SerializedName("secondary_order_no")
    private Integer secondaryOrderNo;

    /**
     * The no-argument constructor leaves every field null until Gson or the setters fill it.
     */
    public Order() {
    }

    /**
     * Joins items as quantity, "x ", then name, with entries separated by ", ". For example, items
     * (2, Soup) and (1, Bread) give "2x Soup, 1x Bread". An empty list gives "". The items list
     * must be non-null, because size() is called before anything else.
     */
    public String getItemsToString() {
        StringBuilder builder = new StringBuilder();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            OrderHistoryItem menuItem = items.get(i);
            // The separator goes before every entry except the first, so the result has no leading
            // or trailing comma.
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(menuItem.getQuantity()).append("x ").append(menuItem.getItemName());
        }
        return builder.toString();
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public OrderProgressStatus getProgressStatus() {
        return progressStatus;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Date getRequestedAt() {
        return requestedAt;
    }

    public void setRequestedAt(Date requestedAt) {
        this.requestedAt = requestedAt;
    }

    public Date getPredictedAt() {
        return predictedAt;
    }

    public void setPredictedAt(Date predictedAt) {
        this.predictedAt = predictedAt;
    }

    public Date getCheckoutedAt() {
        return checkoutedAt;
    }

    public void setCheckoutedAt(Date checkoutedAt) {
        this.checkoutedAt = checkoutedAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public DirectMode getTarget() {
        return target;
    }

    public void setTarget(DirectMode target) {
        this.target = target;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(Address invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    /**
     * Returns the held list reference itself, not a copy, so changes through it affect this order.
     */
    public List<OrderHistoryItem> getItems() {
        return items;
    }

    public void setItems(List<OrderHistoryItem> items) {
        this.items = items;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRejectNote() {
        return rejectNote;
    }

    public void setRejectNote(String rejectNote) {
        this.rejectNote = rejectNote;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getGuestsCount() {
        return guestsCount;
    }

    public void setGuestsCount(String guestsCount) {
        this.guestsCount = guestsCount;
    }

    /**
     * The terminal id, order number and progress status have getters but no setters here.
     */
    public String getTerminalShortId() {
        return terminalShortId;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    /**
     * Unboxes to a primitive int, using -1 for a missing value. For example, an absent
     * "secondary_order_no" gives -1, and 7 gives 7.
     */
    public int getSecondaryOrderNo() {
        return secondaryOrderNo == null ? -1 : secondaryOrderNo;
    }

    /**
     * Returns true only when both values are present. A terminal id with a null order number gives
     * false, and so does an order number without a terminal id.
     */
    public boolean hasTerminalOrderNo() {
        return terminalShortId != null && orderNo != null;
    }
}
