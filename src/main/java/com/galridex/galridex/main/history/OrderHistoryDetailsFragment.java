/*
 * Shows one past order in a swipe-to-refresh screen and, for delivery orders, a map with markers
 * for the store, the client and the driver. The order is either handed in through setOrder or
 * fetched by id through fetchOrders. successOrderHistoryPulled stores the fetched order, redraws
 * it through generateView, and then asks for the driver location when the order is a delivery. The
 * driver location and the ready map can arrive in either order: onLocationFetched stores the
 * response and draws only once mMap is set, and onMapReady replays the stored response.
 * Pull-to-refresh and a "refresh_cart" broadcast both refetch, and onDestroy disposes pending
 * requests and unregisters the receiver.
 */
package com.galridex.galridex.main.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Constants;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.history.DriverLocationResponse;
import com.galridex.galridex.api.beans.history.Order;
import com.galridex.galridex.api.beans.history.OrderHistoryItem;
import com.galridex.galridex.api.beans.history.OrderHistoryItemIngredient;
import com.galridex.galridex.api.beans.history.OrderProgressStatus;
import com.galridex.galridex.api.interfaces.OnDriverLocationPulled;
import com.galridex.galridex.api.interfaces.OnSingleOrderHistoryPulled;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Acts as its own listener for the order request, the driver-location request, swipe refresh and
 * the map callback. Callers set an id with setUUID or an order with setOrder before the view is
 * created. onCreateView renders whatever order is already set and fetches when an id is present.
 */
public class OrderHistoryDetailsFragment extends DirectAbstractFragment implements OnSingleOrderHistoryPulled,
        SwipeRefreshLayout.OnRefreshListener,
        OnMapReadyCallback, OnDriverLocationPulled {
    @BindView(R.id.your_order)
    TextView orderTextView;
    @BindView(R.id.list_item)
    TableLayout tableLayout;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.payment_form)
    TextView paymentForm;
    @BindView(R.id.sum)
    TextView sum;
    @BindView(R.id.note)
    TextView note;
    @BindView(R.id.mode)
    TextView mode;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.bistro_name)
    TextView bistroName;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.reject_note)
    TextView rejectNote;
    @BindView(R.id.status_image_view)
    ImageView statusImage;
    @BindView(R.id.predicted)
    TextView predicted;
    @BindView(R.id.predicted_label)
    TextView predictedLabel;
    @BindView(R.id.requestedAt)
    TextView requestedAt;
    @BindView(R.id.requestedAt_label)
    TextView requestedAtLabel;
    @BindView(R.id.created)
    TextView created;

    @BindView(R.id.invoice)
    TextView invoice;
    @BindView(R.id.room)
    TextView room;
    @BindView(R.id.guest)
    TextView guest;

    @BindView(R.id.room_label)
    TextView roomLabel;
    @BindView(R.id.guest_label)
    TextView guestLabel;

    @BindView(R.id.created_label)
    TextView createdLabel;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.viewMap)
    MapView mapView;
    @BindView(R.id.map)
    View mapContainer;

    @BindView(R.id.address_title)
    TextView addressTitle;
    @BindView(R.id.note_title)
    TextView noteTitle;
    @BindView(R.id.invoice_title)
    TextView invoiceTitle;
    @BindView(R.id.payment_form_title)
    TextView paymentFormTitle;

    @BindView(R.id.status_container)
    CardView statusContainer;

    @BindView(R.id.row_order_no)
    LinearLayout orderNoRow;
    @BindView(R.id.order_no)
    TextView orderNo;

    @BindView(R.id.order_details_label)
    TextView orderDetailsLabel;

    /**
     * Order id used by fetchOrders, onRefresh and the broadcast receiver. It is saved under the
     * key "id" and restored in onCreate, so a recreated fragment can fetch again.
     */
    public UUID id;
    /**
     * Order currently displayed; while it is null, generateView leaves every view untouched.
     */
    public Order order;
    /**
     * Stays null until onMapReady, so onLocationFetched can only record a location that arrives
     * earlier.
     */
    public GoogleMap mMap;
    // The last driver location, drawn by onMapReady when it arrives before the map.
    public DriverLocationResponse driverLocation;
    // Every request started here, so that onDestroy disposes those still running.
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Kept from onCreateView because generateView inflates item rows later, including from network
     * callbacks.
     */
    public LayoutInflater inflater;
    /**
     * Root view used by generateView for lookups and contexts, and as the anchor for snackbars.
     */
    public View view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved id is applied only when none was set through setUUID, so an id set explicitly
        // takes precedence.
        if (savedInstanceState != null && id == null) {
            if (savedInstanceState.containsKey("id")) {
                id = UUID.fromString(savedInstanceState.getString("id"));
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_order_details, container, false);
        ButterKnife.bind(this, view);
        // Runs before the fetch so that an order passed through setOrder appears at once; with
        // only an id, views keep their layout defaults until the response arrives.
        generateView();
        swipeRefreshLayout.setOnRefreshListener(this);

        if (id != null)
            fetchOrders(id);


        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_cart");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; onDestroy unregisters this
        // receiver from the same activity.
        ContextCompat.registerReceiver(getDirectActivity(), broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // MapView needs its lifecycle calls forwarded; here it is created with no saved state and
        // resumed at once, and getMapAsync calls onMapReady later.
        mapView.onCreate(null);
        mapView.onResume();
        mapView.getMapAsync(this);

        // Size 21 is in scaled pixels; the padding converts 10dp left and 8dp top to pixels for
        // the current screen density.
        orderDetailsLabel.setTextSize(21);
        orderDetailsLabel.setGravity(Gravity.START);
        orderDetailsLabel.setPadding(Utils.convertDpToPixel(10, getContext()), Utils.convertDpToPixel(8, getContext()), 0,0);
        orderTextView.setGravity(Gravity.START);
        return view;
    }

    /**
     * Fills all bound views from order and hides the sections that have no data. Rows are rebuilt
     * on each call, so repeated calls after a refresh are safe for the item list.
     */
    public final void generateView() {
        if (order != null) {
            bistroName.setText(order.getLocationName());
            // Reservations have no items, so the item card is hidden and the header is relabelled.
            // Other orders get the header text plus the item count, for example "<your_order text>
            // - 3".
            if (DirectMode.reservation == order.getTarget()) {
                view.findViewById(R.id.card_view_order_details).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.order_details_label)).setText(getString(R.string.order_details_reservation));
            } else {
                orderTextView.setText(String.format(Locale.getDefault(), "%s - %d", getString(R.string.your_order), order.getItems().size()));
            }
            // Status text, icon and colour all come from the progress status. The reject-note card
            // appears only for a rejected order with a non-empty note.
            if (order.getProgressStatus() != null) {
                status.setText(order.getProgressStatus().getOrderTargetString(view.getContext()));
                statusImage.setImageResource(order.getProgressStatus().getOrderTargetDrawable());
                status.setTextColor(ContextCompat.getColor(view.getContext(), order.getProgressStatus().getOrderTargetColor()));
                if (OrderProgressStatus.rejected == order.getProgressStatus() && !TextUtils.isEmpty(order.getRejectNote())) {
                    statusContainer.setVisibility(View.VISIBLE);
                    rejectNote.setText(order.getRejectNote());
                }
            }
            if (order.getTarget() != null) {
                this.mode.setText(Utils.getNameOfMode(view.getContext(), order.getTarget()).toUpperCase());
            }
            // The checkout time is preferred and the creation time is the fallback. Today's dates
            // use the short today format and other dates the full format.
            if (order.getCheckoutedAt() != null) {
                if (Utils.isToday(order.getCheckoutedAt())) {
                    created.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getCheckoutedAt()));
                } else {
                    created.setText(Constants.USER_DATE_FORMAT.format(order.getCheckoutedAt()));
                }
            } else if (order.getCreatedAt() != null) {
                if (Utils.isToday(order.getCreatedAt())) {
                    created.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getCreatedAt()));
                } else {
                    created.setText(Constants.USER_DATE_FORMAT.format(order.getCreatedAt()));
                }
            }
            // The timer icon is tinted with the rejected colour for rejected orders and the
            // accepted colour otherwise. The label and value are hidden when no predicted time
            // exists.
            if (order.getPredictedAt() != null) {
                predictedLabel.setText(R.string.time_predicted_label);
                if (Utils.isToday(order.getPredictedAt())) {
                    predicted.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getPredictedAt()));
                } else {
                    predicted.setText(Constants.USER_DATE_FORMAT.format(order.getPredictedAt()));
                }
                // mutate() gives this drawable its own state, so the colour filter does not tint
                // other users of the same timer resource.
                Drawable img = ContextCompat.getDrawable(getDirectActivity(), R.drawable.timer).mutate();
                img.setColorFilter(ContextCompat.getColor(getDirectActivity(), order.getProgressStatus() == OrderProgressStatus.rejected ? R.color.status_color_rejected : R.color.status_color_accepted), PorterDuff.Mode.SRC_ATOP);
                predicted.setCompoundDrawablesRelativeWithIntrinsicBounds(img, null, null, null);
                predicted.setVisibility(View.VISIBLE);
                predictedLabel.setVisibility(View.VISIBLE);
            } else {
                predicted.setVisibility(View.GONE);
                predictedLabel.setVisibility(View.GONE);
            }
            // The requested time uses the same date rule as the predicted time but keeps the
            // untinted timer icon.
            if (order.getRequestedAt() != null) {
                requestedAtLabel.setText(R.string.time_requested_label);
                if (Utils.isToday(order.getRequestedAt())) {
                    requestedAt.setText(Constants.USER_DATE_FORMAT_TODAY.format(order.getRequestedAt()));
                } else {
                    requestedAt.setText(Constants.USER_DATE_FORMAT.format(order.getRequestedAt()));
                }
                requestedAt.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getDirectActivity(), R.drawable.timer), null, null, null);
                requestedAt.setVisibility(View.VISIBLE);
                requestedAtLabel.setVisibility(View.VISIBLE);
            } else {
                requestedAt.setVisibility(View.GONE);
                requestedAtLabel.setVisibility(View.GONE);
            }

            // A secondary number above -1 is shown first with the terminal reference in brackets.
            // For example, secondary 12, short id A and order number 345 give "12 (#A 345)";
            // without a secondary number the text is "#A 345".
            if (order.hasTerminalOrderNo()) {
                orderNoRow.setVisibility(View.VISIBLE);
                if (order.getSecondaryOrderNo() > -1) {
                    orderNo.setText(String.format(Locale.getDefault(), "%d (#%s %d)", order.getSecondaryOrderNo(), order.getTerminalShortId(), order.getOrderNo()));
                } else {
                    orderNo.setText(String.format(Locale.getDefault(), "#%s %d", order.getTerminalShortId(), order.getOrderNo()));
                }
            }

            // Clears rows from any earlier render before the items are added again.
            tableLayout.removeAllViews();
            for (OrderHistoryItem orderItem : order.getItems()) {
                // Inflating with a null parent means the row's root layout parameters from XML are
                // not applied; TableLayout supplies its own when the row is added.
                View itemView = inflater.inflate(R.layout.item_row, null);
                ((TextView) itemView.findViewById(R.id.item_name)).setText(orderItem.getNameWithQuantity());
                ((TextView) itemView.findViewById(R.id.item_price)).setText(Utils.getMoneyString(orderItem.getTotalPrice(), order.getCurrency()));
                ((TextView) itemView.findViewById(R.id.item_type)).setText(orderItem.getSizeName());

                // Builds one line per changed ingredient. Extras that were not included get "+",
                // and included ingredients that were returned get "-"; included ones kept as they
                // are produce no line. For example, quantity 2, name Cheese, price 1.5 and
                // currency EUR give "+ 2x Cheese 1.50 EUR", with the decimal separator taken from
                // the default locale.
                StringBuilder builder = new StringBuilder();
                if (orderItem.getIngredients() != null) {
                    for (OrderHistoryItemIngredient ingredient : orderItem.getIngredients()) {
                        if (!ingredient.isIncluded()) {
                            builder.append("+ ").append(ingredient.getQuantity()).append("x ").append(ingredient.getItemName()).append(" ").append(String.format(Locale.getDefault(), "%.2f", ingredient.getSinglePrice())).append(" ").append(order.getCurrency()).append("\n");
                        } else if (ingredient.isIncluded() && ingredient.isReturned()) {
                            builder.append("- ").append(ingredient.getQuantity()).append("x ").append(ingredient.getItemName()).append(" ").append(String.format(Locale.getDefault(), "%.2f", ingredient.getSinglePrice())).append(" ").append(order.getCurrency()).append("\n");
                        }
                    }
                }
                // An item with no changed ingredients hides the ingredients view instead of
                // leaving a blank line.
                if (builder.length() > 0) {
                    ((TextView) itemView.findViewById(R.id.ingredients)).setText(builder.toString());
                } else {
                    itemView.findViewById(R.id.ingredients).setVisibility(View.GONE);
                }
                tableLayout.addView(itemView);
            }
            // Address text and its title are hidden together when the formatted address is empty.
            String str = Address.getAddressString(view.getContext(), order.getAddress());
            if (!TextUtils.isEmpty(str)) {
                address.setText(str);
            } else {
                address.setVisibility(View.GONE);
                addressTitle.setVisibility(View.GONE);
            }
            // The invoice address follows the same rule as the delivery address: hidden along with
            // its title when empty.
            String invoiceStr = Address.getInvoiceAddressString(view.getContext(), order.getInvoiceAddress());
            if (!TextUtils.isEmpty(invoiceStr)) {
                invoice.setText(invoiceStr);
            } else {
                invoice.setVisibility(View.GONE);
                invoiceTitle.setVisibility(View.GONE);
            }
            // With no payment type, both the value and its title are hidden.
            if (order.getPaymentType() != null) {
                paymentForm.setText(Utils.getNameOfPaymentType(view.getContext(), order.getPaymentType()));
            } else {
                paymentForm.setVisibility(View.GONE);
                paymentFormTitle.setVisibility(View.GONE);
            }
            // An empty or null note hides the note and its title.
            if (!TextUtils.isEmpty(order.getNote())) {
                note.setText(order.getNote());
            } else {
                note.setVisibility(View.GONE);
                noteTitle.setVisibility(View.GONE);
            }


            // The total is converted to double only for money formatting in the order's currency.
            sum.setText(Utils.getMoneyString(order.getTotalPrice().doubleValue(), order.getCurrency()));
            // The image URL is the service assets path followed by the order's avatar path.
            DirectApplication.imageLoader.displayImage(Service.getAssetsPath(view.getContext()) + order.getAvatar(), avatar);

            // The room row is shown only when both a room name and a table number exist, formatted
            // as "<room>, <table text> <number>".
            if (!TextUtils.isEmpty(order.getRoomName()) && !TextUtils.isEmpty(order.getTableNo())) {
                roomLabel.setVisibility(View.VISIBLE);
                room.setVisibility(View.VISIBLE);
                room.setText(order.getRoomName() + ", " + getString(R.string.table) + " " + order.getTableNo());
            }
            // The guest count is shown only for reservations that have a count.
            if (!TextUtils.isEmpty(order.getGuestsCount()) && order.getTarget() == DirectMode.reservation) {
                guestLabel.setVisibility(View.VISIBLE);
                guest.setVisibility(View.VISIBLE);
                guest.setText(order.getGuestsCount());
            }
        }

    }

    /**
     * Shows the refresh spinner and tracks the request in subscriptions. The result comes back
     * through successOrderHistoryPulled, failedOrderPulled or failure, and each of these stops the
     * spinner.
     */
    public final void fetchOrders(UUID id) {
        swipeRefreshLayout.setRefreshing(true);
        subscriptions.add(Service.getInstance().getOrderHistory(id, getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this));
    }

    /**
     * Only stores the order; it is drawn when onCreateView calls generateView.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Only stores the id; onCreateView uses it to fetch.
     */
    public void setUUID(UUID id) {
        this.id = id;
    }


    @Override
    public void successOrderHistoryPulled(Order order) {
        swipeRefreshLayout.setRefreshing(false);
        this.order = order;
        generateView();
        // Only delivery orders have a driver to locate; the response arrives in
        // successDriverLocationPulled or failedDriverLocationPulled.
        if (order != null && DirectMode.delivery == order.getTarget()) {
            subscriptions.add(Service.getInstance().getDriverLocation(order.getId(), getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this));
        }
    }

    @Override
    public void failedOrderPulled(String errorBody, String description) {
        swipeRefreshLayout.setRefreshing(false);
        // When checkTokenError does not treat the description as a token problem, a generic
        // connection-error snackbar is shown if the application is available.
        if (!checkTokenError(description)) {
            DirectApplication application = getDirectApp();
            if (application != null) {
                application.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void successDriverLocationPulled(DriverLocationResponse model) {
        onLocationFetched(model);
    }

    @Override
    public void failedDriverLocationPulled(String errorBody, String description) {
        if (!checkTokenError(description)) {
            mapContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void failure(Throwable t) {
        swipeRefreshLayout.setRefreshing(false);
        DirectApplication application = getDirectApp();
        if (application != null) {
            application.makeSnackbar(view, R.string.connection_error, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onRefresh() {
        if (order != null) {
            fetchOrders(order.getId());
        } else if (id != null) {
            fetchOrders(id);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void checkExpiredToken(String errorBody, String description) {
        getDirectActivity().checkTokenExpired(description);
    }

    @Override
    public void onDestroy() {
        subscriptions.dispose();
        getDirectActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (id != null) {
            outState.putString("id", id.toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the location and draws up to three markers: store, client and driver. The camera is
     * then fitted around them. The map area is made visible before the mMap check, so it shows
     * while the map is still loading.
     */
    public final void onLocationFetched(DriverLocationResponse model) {
        mapContainer.setVisibility(View.VISIBLE);
        driverLocation = model;
        if (mMap == null) return;
        // Removes markers from any earlier response so a refetch replaces them instead of stacking
        // them.
        mMap.clear();
        Marker marker;
        List<Marker> markers = new ArrayList<>();
        if (model.getLocation() != null) {
            if (model.getLocation().getLatitude() != null && model.getLocation().getLongitude() != null) {
                LatLng latLng = new LatLng(model.getLocation().getLatitude(), model.getLocation().getLongitude());
                marker = mMap.addMarker(new MarkerOptions().icon(Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_store_24px, R.color.colorPrimary)).position(latLng).title(order.getLocationName()));
                markers.add(marker);
            }
        }
        if (model.getClient() != null) {
            if (model.getClient().getLatitude() != null && model.getClient().getLongitude() != null) {
                LatLng latLng = new LatLng(model.getClient().getLatitude(), model.getClient().getLongitude());
                marker = mMap.addMarker(new MarkerOptions().icon(Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_person_24px, R.color.colorPrimary)).position(latLng).title(getString(R.string.your_location)));
                markers.add(marker);
            }
        }

        if (model.getRoutes() != null) {
            if (!model.getRoutes().isEmpty()) {
                // The first route point is used as the driver's position.
                LatLng latLng = new LatLng(model.getRoutes().get(0).getLatitude(), model.getRoutes().get(0).getLongitude());
                marker = mMap.addMarker(new MarkerOptions().icon(Utils.getBitmap(getDirectActivity(), R.drawable.ic_baseline_directions_car_24px, R.color.floatingButtonColor)).position(latLng).title(getString(R.string.driver)));
                markers.add(marker);
            }
        }
        // A bounds update needs the map to be laid out, so the move is posted to run after layout.
        // The extra zoomOut after fitting with zero padding keeps edge markers from sitting on the
        // border.
        if (!markers.isEmpty()) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker m : markers) {
                builder.include(m.getPosition());
            }
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            mapView.post(() -> {
                mMap.moveCamera(cu);
                mMap.moveCamera(CameraUpdateFactory.zoomOut());
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (order != null && DirectMode.delivery == order.getTarget()) {
            subscriptions.add(Service.getInstance().getDriverLocation(order.getId(), getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(latLng -> {
        });
        mMap.setOnMapLongClickListener(latLng -> {
        });
        if (driverLocation != null) onLocationFetched(driverLocation);
    }

    /**
     * On "refresh_cart", refetches by the stored id. When only an order was set and no id, the
     * broadcast has no effect.
     */
    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refresh_cart".equals(intent.getAction())) {
                if (id != null) {
                    swipeRefreshLayout.setRefreshing(true);
                    fetchOrders(id);
                }
            }
        }
    };
}
