/*
 * Connects an order-details fragment to its layout. The constructor looks up each view by resource
 * id inside the given root view and stores it in the matching field of the fragment. unbind later
 * sets every one of those fields back to null. The binding keeps the fragment as its target
 * between the two calls, so construction comes first and unbind can succeed only once.
 */
package com.galridex.galridex.main.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galridex.galridex.R;
import com.google.android.gms.maps.MapView;

public class OrderHistoryDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  public OrderHistoryDetailsFragment target;

  /**
   * Runs on the main thread, with source being the inflated layout root. Each lookup throws, with
   * the quoted field description in its message, if the id is absent or the view has another type,
   * so a layout lacking any of these ids cannot be bound. A failure part-way leaves the fields
   * assigned before it set.
   */
  @UiThread
  public OrderHistoryDetailsFragment_ViewBinding(OrderHistoryDetailsFragment target, View source) {
    this.target = target;

    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image_view, "field 'statusImage'", ImageView.class);
    target.orderTextView = Utils.findRequiredViewAsType(source, R.id.your_order, "field 'orderTextView'", TextView.class);
    target.bistroName = Utils.findRequiredViewAsType(source, R.id.bistro_name, "field 'bistroName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
    target.created = Utils.findRequiredViewAsType(source, R.id.created, "field 'created'", TextView.class);
    target.createdLabel = Utils.findRequiredViewAsType(source, R.id.created_label, "field 'createdLabel'", TextView.class);
    target.predicted = Utils.findRequiredViewAsType(source, R.id.predicted, "field 'predicted'", TextView.class);
    target.predictedLabel = Utils.findRequiredViewAsType(source, R.id.predicted_label, "field 'predictedLabel'", TextView.class);
    target.paymentForm = Utils.findRequiredViewAsType(source, R.id.payment_form, "field 'paymentForm'", TextView.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // The view with id list_item is bound as a TableLayout, so in this layout that id must name a
    // table.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.list_item, "field 'tableLayout'", TableLayout.class);
    target.addressTitle = Utils.findRequiredViewAsType(source, R.id.address_title, "field 'addressTitle'", TextView.class);
    target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'invoiceTitle'", TextView.class);
    target.paymentFormTitle = Utils.findRequiredViewAsType(source, R.id.payment_form_title, "field 'paymentFormTitle'", TextView.class);
    target.noteTitle = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'noteTitle'", TextView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.sum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.statusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'statusContainer'", CardView.class);
    target.rejectNote = Utils.findRequiredViewAsType(source, R.id.reject_note, "field 'rejectNote'", TextView.class);
    target.roomLabel = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomLabel'", TextView.class);
    target.room = Utils.findRequiredViewAsType(source, R.id.room, "field 'room'", TextView.class);
    target.guestLabel = Utils.findRequiredViewAsType(source, R.id.guest_label, "field 'guestLabel'", TextView.class);
    target.guest = Utils.findRequiredViewAsType(source, R.id.guest, "field 'guest'", TextView.class);
    target.orderNoRow = Utils.findRequiredViewAsType(source, R.id.row_order_no, "field 'orderNoRow'", LinearLayout.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The map view and its surrounding container use two separate ids, viewMap and map.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.viewMap, "field 'mapView'", MapView.class);
    // Kept as a plain View because no type is requested, so any view type under this id is
    // accepted.
    target.mapContainer = Utils.findRequiredView(source, R.id.map, "field 'mapContainer'");
    target.orderDetailsLabel = Utils.findRequiredViewAsType(source, R.id.order_details_label, "field 'orderDetailsLabel'", TextView.class);
    target.requestedAt = Utils.findRequiredViewAsType(source, R.id.requestedAt, "field 'requestedAt'", TextView.class);
    target.requestedAtLabel = Utils.findRequiredViewAsType(source, R.id.requestedAt_label, "field 'requestedAtLabel'", TextView.class);
  }

  /**
   * Reads target and clears it before touching any field, so a second call finds null and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference stops the fragment from holding these views once they are released.
    // After this the fragment must not use the fields until it is bound again.
    target.statusImage = null;
    target.orderTextView = null;
    target.bistroName = null;
    target.status = null;
    target.mode = null;
    target.created = null;
    target.createdLabel = null;
    target.predicted = null;
    target.predictedLabel = null;
    target.paymentForm = null;
    target.invoice = null;
    target.address = null;
    target.tableLayout = null;
    target.addressTitle = null;
    target.invoiceTitle = null;
    target.paymentFormTitle = null;
    target.noteTitle = null;
    target.note = null;
    target.sum = null;
    target.avatar = null;
    target.statusContainer = null;
    target.rejectNote = null;
    target.roomLabel = null;
    target.room = null;
    target.guestLabel = null;
    target.guest = null;
    target.orderNoRow = null;
    target.orderNo = null;
    target.swipeRefreshLayout = null;
    target.mapView = null;
    target.mapContainer = null;
    target.orderDetailsLabel = null;
    target.requestedAt = null;
    target.requestedAtLabel = null;
  }
}
