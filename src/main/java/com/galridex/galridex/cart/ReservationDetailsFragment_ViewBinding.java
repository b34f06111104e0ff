/*
 * Connects the fragment's view fields to views in the inflated layout by id, and routes clicks on
 * the delivery, date, time, accept and invoice rows to the fragment's handler methods. The
 * constructor does every lookup at once. ButterKnife's Utils helpers throw when a required id is
 * missing or has the wrong type, using the description string to name the field. unbind reverses
 * this work: it nulls every bound field and removes the five click listeners. It may run only once
 * per binding.
 */
package com.galridex.galridex.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputEditText;

public class ReservationDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks this binding as already released.
     */
    public ReservationDetailsFragment target;

    /**
     * The clickable views are kept apart from the target's fields so their listeners can still be
     * removed after unbind has nulled those fields.
     */
    public View deliveryLayoutView;
    public View rowDateView;
    public View rowTimeView;
    public View acceptButtonView;
    public View rowInvoiceView;

    @UiThread
    public ReservationDetailsFragment_ViewBinding(final ReservationDetailsFragment target, View source) {
        this.target = target;

        target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
        target.locationAvatar = Utils.findRequiredViewAsType(source, R.id.location_avatar, "field 'locationAvatar'", ImageView.class);
        target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'deliveryTextView'", TextView.class);
        target.invoiceTextView = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoiceTextView'", TextView.class);
        target.roomLayout = Utils.findRequiredViewAsType(source, R.id.room_layout, "field 'roomLayout'", LinearLayout.class);
        target.roomTextView = Utils.findRequiredViewAsType(source, R.id.room, "field 'roomTextView'", TextView.class);
        target.reservationLayout = Utils.findRequiredViewAsType(source, R.id.reservation_layout, "field 'reservationLayout'", LinearLayout.class);
        // Looked up as a plain View first because it serves both the field and the click handler.
        // castView then checks that it is a LinearLayout.
        View deliveryLayout = Utils.findRequiredView(source, R.id.row_address, "field 'deliveryLayout' and method 'onDeliveryClick'");
        target.deliveryLayout = Utils.castView(deliveryLayout, R.id.row_address, "field 'deliveryLayout'", LinearLayout.class);
        deliveryLayoutView = deliveryLayout;
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled, so one tap triggers one handler call.
        deliveryLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeliveryClick();
            }
        });
        target.reservationDateTextView = Utils.findRequiredViewAsType(source, R.id.reservation_date, "field 'reservationDateTextView'", TextView.class);
        target.reservationTimeTextView = Utils.findRequiredViewAsType(source, R.id.reservation_time, "field 'reservationTimeTextView'", TextView.class);
        target.noteEditText = Utils.findRequiredViewAsType(source, R.id.note, "field 'noteEditText'", TextInputEditText.class);
        target.guestsCountEditText = Utils.findRequiredViewAsType(source, R.id.guests_count, "field 'guestsCountEditText'", TextInputEditText.class);
        View rowDate = Utils.findRequiredView(source, R.id.row_date, "field 'rowDate' and method 'onReservationDateClick'");
        target.rowDate = Utils.castView(rowDate, R.id.row_date, "field 'rowDate'", LinearLayout.class);
        rowDateView = rowDate;
        rowDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReservationDateClick();
            }
        });
        View rowTime = Utils.findRequiredView(source, R.id.row_time, "field 'rowTime' and method 'onReservationTimeClick'");
        target.rowTime = Utils.castView(rowTime, R.id.row_time, "field 'rowTime'", LinearLayout.class);
        rowTimeView = rowTime;
        rowTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReservationTimeClick();
            }
        });
        target.paymentForm = Utils.findRequiredViewAsType(source, R.id.row_payment_form, "field 'paymentForm'", LinearLayout.class);
        target.orderDetailsLabel = Utils.findRequiredViewAsType(source, R.id.order_details_label, "field 'orderDetailsLabel'", TextView.class);
        View acceptButton = Utils.findRequiredView(source, R.id.accept, "field 'acceptButton' and method 'onAcceptClick'");
        target.acceptButton = Utils.castView(acceptButton, R.id.accept, "field 'acceptButton'", TextView.class);
        acceptButtonView = acceptButton;
        // Debounced like the other rows, so a second tap on accept that comes before the first is
        // processed does not call onAcceptClick again.
        acceptButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAcceptClick();
            }
        });
        target.yourOrder = Utils.findRequiredViewAsType(source, R.id.your_order, "field 'yourOrder'", TextView.class);
        View rowInvoice = Utils.findRequiredView(source, R.id.row_invoice, "field 'rowInvoice' and method 'onInvoiceClick'");
        // No cast is needed here because the field is declared as View.
        target.rowInvoice = rowInvoice;
        rowInvoiceView = rowInvoice;
        rowInvoice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvoiceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReservationDetailsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so the binding counts as released from
        // this point on.
        this.target = null;

        target.locationName = null;
        target.locationAvatar = null;
        target.deliveryTextView = null;
        target.invoiceTextView = null;
        target.roomLayout = null;
        target.roomTextView = null;
        target.reservationLayout = null;
        target.deliveryLayout = null;
        target.reservationDateTextView = null;
        target.reservationTimeTextView = null;
        target.noteEditText = null;
        target.guestsCountEditText = null;
        target.rowDate = null;
        target.rowTime = null;
        target.paymentForm = null;
        target.orderDetailsLabel = null;
        target.acceptButton = null;
        target.yourOrder = null;
        target.rowInvoice = null;

        // Listeners are removed through the stored views because the matching target fields were
        // set to null just above.
        deliveryLayoutView.setOnClickListener(null);
        deliveryLayoutView = null;
        rowDateView.setOnClickListener(null);
        rowDateView = null;
        rowTimeView.setOnClickListener(null);
        rowTimeView = null;
        acceptButtonView.setOnClickListener(null);
        acceptButtonView = null;
        rowInvoiceView.setOnClickListener(null);
        rowInvoiceView = null;
    }
}
