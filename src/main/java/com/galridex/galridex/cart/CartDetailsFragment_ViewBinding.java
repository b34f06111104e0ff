/*
 * Wires CartDetailsFragment to its inflated layout. The constructor looks up each id in the source
 * view, casts it to the field's type and stores it on the fragment. It also attaches debounced
 * listeners that forward clicks on seven views to the fragment's handlers. The constructor must
 * run once on the UI thread after the layout exists, and unbind may follow at most once. Until
 * unbind runs, the fragment's view fields stay non-null. Both methods share target and the seven
 * kept listener views, which the constructor fills and unbind empties.
 */
package com.galridex.galridex.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds CartDetailsFragment's views and its row, accept and cancel-payment clicks. Views that carry
 * click listeners are kept so that unbind can detach the listeners after the fragment's fields are
 * nulled.
 */
public class CartDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    public CartDetailsFragment target;

    /**
     * Each of these seven holds a view that got a click listener in the constructor. They are the
     * views unbind detaches, so every one must be set before unbind runs.
     */
    public View acceptView;
    public View deliveryLayoutView;
    public View rowDateView;
    public View rowTimeView;
    public View deliveryNoContactLayoutView;
    public View cancelPaymentView;
    public View rowInvoiceView;

    /**
     * Any id missing from source makes findRequiredView throw an IllegalStateException naming the
     * field or method given in the description string. castView throws the same way when a view is
     * not of the expected class, so the layout and the fragment's field types must agree.
     */
    @UiThread
    public CartDetailsFragment_ViewBinding(final CartDetailsFragment target, View source) {
        // Stored before any lookup so unbind can reach the fragment; the parameter is final so the
        // listener classes below can capture it.
        this.target = target;

        // Plain fields use findRequiredViewAsType, which does the lookup and the cast in one call.
        target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'deliveryTextView'", TextView.class);
        // Views with both a field and a click handler are fetched as a bare View first. That one
        // reference then serves the cast field, the copy kept for unbind and setOnClickListener.
        View accept = Utils.findRequiredView(source, R.id.accept, "field 'accept' and method 'onAcceptClick'");
        target.accept = Utils.castView(accept, R.id.accept, "field 'accept'", TextView.class);
        acceptView = accept;
        // DebouncingOnClickListener keeps one flag shared by every debounced listener. After a
        // click it ignores further clicks until its re-enable, posted to the view, has run, so a
        // quick double tap reaches onAcceptClick once.
        accept.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Only the fragment's no-argument handler is called; the clicked view passed in as
                // p0 is not used.
                target.onAcceptClick();
            }
        });
        target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
        target.locationAvatar = Utils.findRequiredViewAsType(source, R.id.location_avatar, "field 'locationAvatar'", ImageView.class);
        target.noteEditText = Utils.findRequiredViewAsType(source, R.id.note, "field 'noteEditText'", TextInputEditText.class);
        target.noteTextInputLayout = Utils.findRequiredViewAsType(source, R.id.note_label, "field 'noteTextInputLayout'", TextInputLayout.class);
        // The id is R.id.row_address but the field is deliveryLayout; the description string used
        // in error messages carries the field and method names, not the id.
        View deliveryLayout = Utils.findRequiredView(source, R.id.row_address, "field 'deliveryLayout' and method 'onDeliveryClick'");
        target.deliveryLayout = Utils.castView(deliveryLayout, R.id.row_address, "field 'deliveryLayout'", LinearLayout.class);
        deliveryLayoutView = deliveryLayout;
        deliveryLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeliveryClick();
            }
        });
        // The date and time rows follow the same steps as accept: find, cast to LinearLayout, keep
        // for unbind, then listen.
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
        // The whole no-contact container takes the click and calls onDeliveryNoContactClick. The
        // checkbox inside it, bound just below, gets no listener from this binding.
        View deliveryNoContactLayout = Utils.findRequiredView(source, R.id.delivery_no_contact_container, "field 'deliveryNoContactLayout' and method 'onDeliveryNoContactClick'");
        target.deliveryNoContactLayout = Utils.castView(deliveryNoContactLayout, R.id.delivery_no_contact_container, "field 'deliveryNoContactLayout'", LinearLayout.class);
        deliveryNoContactLayoutView = deliveryNoContactLayout;
        deliveryNoContactLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeliveryNoContactClick();
            }
        });
        target.deliveryNoContact = Utils.findRequiredViewAsType(source, R.id.checkbox_delivery_no_contact, "field 'deliveryNoContact'", CheckBox.class);
        target.roomLayout = Utils.findRequiredViewAsType(source, R.id.room_layout, "field 'roomLayout'", LinearLayout.class);
        target.roomTextView = Utils.findRequiredViewAsType(source, R.id.room, "field 'roomTextView'", TextView.class);
        target.reservationDateTextView = Utils.findRequiredViewAsType(source, R.id.reservation_date, "field 'reservationDateTextView'", TextView.class);
        target.reservationTimeTextView = Utils.findRequiredViewAsType(source, R.id.reservation_time, "field 'reservationTimeTextView'", TextView.class);
        target.guestsCountEditText = Utils.findRequiredViewAsType(source, R.id.guests_count, "field 'guestsCountEditText'", TextInputEditText.class);
        target.guestsTextInputLayout = Utils.findRequiredViewAsType(source, R.id.guest_label, "field 'guestsTextInputLayout'", TextInputLayout.class);
        target.paymentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.payment_type, "field 'paymentTypeSpinner'", Spinner.class);
        target.reservationLayout = Utils.findRequiredViewAsType(source, R.id.reservation_layout, "field 'reservationLayout'", LinearLayout.class);
        // tableLayout comes from R.id.list_item, so the field name and the id differ; renaming one
        // does not rename the other.
        target.tableLayout = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'tableLayout'", TableLayout.class);
        target.orderTextView = Utils.findRequiredViewAsType(source, R.id.your_order, "field 'orderTextView'", TextView.class);
        // findRequiredView is used without a cast, so any View subclass is accepted for
        // orderSeparator.
        target.orderSeparator = Utils.findRequiredView(source, R.id.order_separator, "field 'orderSeparator'");
        target.targetCardView = Utils.findRequiredViewAsType(source, R.id.target_cardview, "field 'targetCardView'", CardView.class);
        target.targetSpinner = Utils.findRequiredViewAsType(source, R.id.target, "field 'targetSpinner'", Spinner.class);
        target.invoiceTextView = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoiceTextView'", TextView.class);
        target.sum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
        target.deliveryValue = Utils.findRequiredViewAsType(source, R.id.delivery_value, "field 'deliveryValue'", TextView.class);
        target.deliveryLabel = Utils.findRequiredViewAsType(source, R.id.delivery_title, "field 'deliveryLabel'", TextView.class);
        target.minDeliveryOrderPriceValue = Utils.findRequiredViewAsType(source, R.id.min_delivery_price_value, "field 'minDeliveryOrderPriceValue'", TextView.class);
        target.minDeliveryOrderPriceLabel = Utils.findRequiredViewAsType(source, R.id.min_delivery_price_title, "field 'minDeliveryOrderPriceLabel'", TextView.class);
        target.discountValue = Utils.findRequiredViewAsType(source, R.id.discount_value, "field 'discountValue'", TextView.class);
        target.discountLabel = Utils.findRequiredViewAsType(source, R.id.discount_title, "field 'discountLabel'", TextView.class);
        target.summaryCardView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summaryCardView'", CardView.class);
        target.orderDetailsLabel = Utils.findRequiredViewAsType(source, R.id.order_details_label, "field 'orderDetailsLabel'", TextView.class);
        // cancelPayment is a TextView that takes clicks, while payAgain below is bound as a field
        // only, with no listener from this binding.
        View cancelPayment = Utils.findRequiredView(source, R.id.cancel_payment, "field 'cancelPayment' and method 'onCancelPaymentClick'");
        target.cancelPayment = Utils.castView(cancelPayment, R.id.cancel_payment, "field 'cancelPayment'", TextView.class);
        cancelPaymentView = cancelPayment;
        cancelPayment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelPaymentClick();
            }
        });
        // The accept, cancel-payment and pay-again containers are bound as CardViews, apart from
        // the TextViews bound inside them.
        target.acceptContainer = Utils.findRequiredViewAsType(source, R.id.accept_container, "field 'acceptContainer'", CardView.class);
        target.cancelPaymentContainer = Utils.findRequiredViewAsType(source, R.id.cancel_payment_container, "field 'cancelPaymentContainer'", CardView.class);
        target.payAgain = Utils.findRequiredViewAsType(source, R.id.pay_again, "field 'payAgain'", TextView.class);
        target.payAgainContainer = Utils.findRequiredViewAsType(source, R.id.pay_again_container, "field 'payAgainContainer'", CardView.class);
        // The fragment names this id by its number, @OnClick(2131296945), which is row_invoice; the
        // resources pin row_invoice to that number. It has no field on the fragment.
        View rowInvoice = Utils.findRequiredView(source, R.id.row_invoice, "method 'onInvoiceClick'");
        // The view is held only in rowInvoiceView, since the fragment has no field to receive it.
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
        // Copied to a local so the field can be cleared at once while the fragment's fields below
        // are still reached through the local.
        CartDetailsFragment target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set on the fragment is nulled, including the six that also
        // had listeners, so the fragment holds no view after unbind. Fragment code that reads
        // these fields after unbind meets null.
        target.deliveryTextView = null;
        target.accept = null;
        target.locationName = null;
        target.locationAvatar = null;
        target.noteEditText = null;
        target.noteTextInputLayout = null;
        target.deliveryLayout = null;
        target.rowDate = null;
        target.rowTime = null;
        target.deliveryNoContactLayout = null;
        target.deliveryNoContact = null;
        target.roomLayout = null;
        target.roomTextView = null;
        target.reservationDateTextView = null;
        target.reservationTimeTextView = null;
        target.guestsCountEditText = null;
        target.guestsTextInputLayout = null;
        target.paymentTypeSpinner = null;
        target.reservationLayout = null;
        target.tableLayout = null;
        target.orderTextView = null;
        target.orderSeparator = null;
        target.targetCardView = null;
        target.targetSpinner = null;
        target.invoiceTextView = null;
        target.sum = null;
        target.deliveryValue = null;
        target.deliveryLabel = null;
        target.minDeliveryOrderPriceValue = null;
        target.minDeliveryOrderPriceLabel = null;
        target.discountValue = null;
        target.discountLabel = null;
        target.summaryCardView = null;
        target.orderDetailsLabel = null;
        target.cancelPayment = null;
        target.acceptContainer = null;
        target.cancelPaymentContainer = null;
        target.payAgain = null;
        target.payAgainContainer = null;

        // The listeners capture the fragment, so they are removed from views that may outlive
        // the binding.
        acceptView.setOnClickListener(null);
        // Each listener is detached before its kept reference is dropped; reversing a pair would
        // call setOnClickListener on null.
        acceptView = null;
        deliveryLayoutView.setOnClickListener(null);
        deliveryLayoutView = null;
        rowDateView.setOnClickListener(null);
        rowDateView = null;
        rowTimeView.setOnClickListener(null);
        rowTimeView = null;
        deliveryNoContactLayoutView.setOnClickListener(null);
        deliveryNoContactLayoutView = null;
        cancelPaymentView.setOnClickListener(null);
        cancelPaymentView = null;
        // rowInvoice had no fragment field, so this is the only place its listener is removed.
        rowInvoiceView.setOnClickListener(null);
        rowInvoiceView = null;
    }
}
