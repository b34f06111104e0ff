/*
 * Collects a table reservation's date, time, guest count and note, sends it through
 * Service.reserve, and handles the reply through the OnReserve callbacks on this same fragment.
 * onCreateView turns a shared cart-details layout into reservation mode: it hides the summary,
 * delivery, invoice and payment rows and shows the date and time rows. One Calendar field holds
 * the requested moment. Both dialogs receive it along with this fragment as their listener, the
 * labels are formatted from it, and onAcceptClick puts it into the request. A successful reply
 * clears the chosen location and cart and opens the account screen with the new reservation's
 * details on top.
 */
package com.galridex.galridex.cart;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.reservation.Reservation;
import com.galridex.galridex.api.interfaces.OnReserve;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.main.MyAccountFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReservationDetailsFragment extends DirectAbstractFragment implements OnAddressSelectedListener, OnDateSetListener, OnReserve {

    /**
     * Static formatters used for the two labels. The date label shows zero-padded year-month-day,
     * and the next line gives a 24-hour hour:minute clock.
     */
    public static final SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat pickerTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    @BindView(R.id.location_name)
    TextView locationName;
    @BindView(R.id.location_avatar)
    ImageView locationAvatar;
    @BindView(R.id.invoice)
    TextView invoiceTextView;
    @BindView(R.id.room_layout)
    LinearLayout roomLayout;
    @BindView(R.id.room)
    TextView roomTextView;
    @BindView(R.id.reservation_layout)
    LinearLayout reservationLayout;
    @BindView(R.id.row_invoice)
    View rowInvoice;
    @BindView(R.id.row_address)
    LinearLayout deliveryLayout;
    @BindView(R.id.reservation_date)
    TextView reservationDateTextView;
    @BindView(R.id.reservation_time)
    TextView reservationTimeTextView;
    @BindView(R.id.note)
    TextInputEditText noteEditText;
    @BindView(R.id.guests_count)
    TextInputEditText guestsCountEditText;
    @BindView(R.id.delivery)
    TextView deliveryTextView;
    @BindView(R.id.row_date)
    LinearLayout rowDate;
    @BindView(R.id.row_time)
    LinearLayout rowTime;
    @BindView(R.id.row_payment_form)
    LinearLayout paymentForm;
    @BindView(R.id.order_details_label)
    TextView orderDetailsLabel;
    @BindView(R.id.accept)
    TextView acceptButton;
    @BindView(R.id.your_order)
    TextView yourOrder;
    public View view;
    /**
     * Set and cleared by the address-list callbacks. Of the two, only the invoice address's id is
     * copied into the reservation request.
     */
    public Address deliveryAddress = null;
    public Address invoiceAddress = null;
    /**
     * The requested reservation moment, starting at the time the fragment was constructed. It is
     * shared with both dialogs through setListener, and the label callbacks and onAcceptClick read
     * it.
     */
    public Calendar calendar = Calendar.getInstance();
    public DateDialog dateDialog;
    public TimeDialog timeDialog;
    public int minTime = 0;
    // Strips emoji from typed text
    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The returned text replaces the inserted characters, so the field receives the
            // filtered form of whatever was typed or pasted.
            return Utils.filterEmoji(source);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The root is kept in view as the anchor for every snackbar.
        this.view = inflater.inflate(R.layout.fragment_cart_details, container, false);
        // Binding must come before any use of the @BindView fields below. It runs through
        // ReservationDetailsFragment_ViewBinding.
        ButterKnife.bind(this, view);
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        orderDetailsLabel.setTextSize(21);
        orderDetailsLabel.setGravity(Gravity.START);
        orderDetailsLabel.setPadding(Utils.convertDpToPixel(20, getContext()), Utils.convertDpToPixel(8, getContext()), 0, 0);
        yourOrder.setGravity(Gravity.START);

        // The location can be absent. In that case the name and avatar keep whatever the layout
        // defines.
        if (bistroLocation != null) {
            locationName.setText(bistroLocation.getName());
            // The image address is the assets base path for this context with the location's
            // medium image path appended.
            DirectApplication.imageLoader.displayImage(Service.getAssetsPath(getContext()) + bistroLocation.getImageMediumPath(), locationAvatar);
        }

        // These views are part of the shared cart layout and play no part in a reservation.
        view.findViewById(R.id.summary).setVisibility(View.GONE);
        view.findViewById(R.id.target_cardview).setVisibility(View.GONE);

        // The emoji filter runs before the length cap, so the note's 200-character limit counts
        // the text after filtering. The guest count is capped at three characters, so "100" fits
        // but "1000" cannot be typed.
        noteEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(200)});
        guestsCountEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});

        orderDetailsLabel.setText(getString(R.string.order_details_reservation));
        acceptButton.setText(getString(R.string.cart_details_reserve));

        reservationLayout.setVisibility(View.VISIBLE);
        deliveryLayout.setVisibility(View.GONE);
        rowInvoice.setVisibility(View.GONE);
        rowDate.setVisibility(View.VISIBLE);
        rowTime.setVisibility(View.VISIBLE);
        paymentForm.setVisibility(View.GONE);

        onDateSet();
        onTimeSet();

        // The room row appears only when a named room and a table are both known. For example,
        // room "Terrace" and table full name "T4" show as "Terrace, T4".
        if (getRoom() != null && getTable() != null && getRoom().getName() != null) {
            roomLayout.setVisibility(View.VISIBLE);
            roomTextView.setText(getRoom().getName() + ", " + getTable().getFullName());
        } else {
            roomLayout.setVisibility(View.GONE);
        }

        dateDialog = new DateDialog();
        timeDialog = new TimeDialog();
        timeDialog.setInterval(false);

        reservationDateTextView.setText(pickerFormat.format(calendar.getTime()));
        reservationTimeTextView.setText(pickerTimeFormat.format(calendar.getTime()));

        // Both dialogs get this fragment as their listener and the shared calendar, which links
        // their onDateSet and onTimeSet callbacks to the labels below.
        dateDialog.setListener(this, calendar);
        timeDialog.setListener(this, calendar);

        // The earliest selectable date is the calendar's value at this point, which on first
        // creation is the moment the fragment was constructed.
        dateDialog.setMinDate(calendar.getTimeInMillis());

        return view;
    }

    @Override
    public void onDateSet() {
        // No separate date value is kept. The label is re-rendered from the shared calendar, so it
        // always matches what onAcceptClick will send.
        reservationDateTextView.setText(pickerFormat.format(calendar.getTime()));
    }

    @Override
    public void onTimeSet() {
        reservationTimeTextView.setText(pickerTimeFormat.format(calendar.getTime()));
    }

    @OnClick(R.id.row_date)
    public void onReservationDateClick() {
        // Showing a dialog needs a fragment manager, which is null while the fragment is detached.
        // In that case the click is ignored.
        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            dateDialog.show(ft, dateDialog.getTag());
        }
    }

    @OnClick(R.id.row_time)
    public void onReservationTimeClick() {
        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            timeDialog.show(ft, timeDialog.getTag());
        }
    }

    @Override
    public void onAddressSelected(Address mAddress, CartAddressListFragment.CartAddressSelectType type) {

        // Only the delivery and invoice types are handled, and any other type leaves both
        // addresses unchanged. The label puts name, street, postcode plus city, and phone on four
        // lines, e.g. "Home\nMain 1\n00-950 Town\n555".
        if (CartAddressListFragment.CartAddressSelectType.delivery.equals(type)) {
            deliveryAddress = mAddress;
            deliveryTextView.setText(mAddress.getName() + "\n" +
                    mAddress.getFullStreet() + "\n" + mAddress.getPostCode() + " " +
                    mAddress.getCity() + "\n" + mAddress.getPhone());
        } else if (CartAddressListFragment.CartAddressSelectType.invoice.equals(type)) {
            invoiceAddress = mAddress;
            invoiceTextView.setText(mAddress.getName() + "\n" +
                    mAddress.getFullStreet() + "\n" + mAddress.getPostCode() + " " +
                    mAddress.getCity() + "\n" + mAddress.getPhone());
        }
    }

    @Override
    public void onAddressUnselect(CartAddressListFragment.CartAddressSelectType type) {
        // Clearing also empties the label, so the screen shows no address that would not be used.
        if (CartAddressListFragment.CartAddressSelectType.delivery.equals(type)) {
            deliveryAddress = null;
            deliveryTextView.setText(null);
        } else if (CartAddressListFragment.CartAddressSelectType.invoice.equals(type)) {
            invoiceAddress = null;
            invoiceTextView.setText(null);
        }
    }

    @Override
    public void onAddressWithoutNIPselected() {
        getDirectApp().makeSnackbar(view, getString(R.string.cannot_choose_address_without_nip), Snackbar.LENGTH_LONG);
    }

    @OnClick(R.id.row_address)
    public void onDeliveryClick() {
        // A new list fragment is created on each click, with the current delivery address
        // preselected (null if none). The choice comes back through onAddressSelected or
        // onAddressUnselect with the delivery type.
        final CartAddressListFragment mFragment = new CartAddressListFragment();
        mFragment.setOnAddressSelectedListener(this);
        mFragment.setType(CartAddressListFragment.CartAddressSelectType.delivery);
        mFragment.setPreviousAddress(deliveryAddress);
        getDirectActivity().addFragment(mFragment);
    }

    @OnClick(R.id.row_invoice)
    public void onInvoiceClick() {
        // Same flow as delivery, but tagged invoice so the result lands in invoiceAddress.
        final CartAddressListFragment mFragment = new CartAddressListFragment();
        mFragment.setOnAddressSelectedListener(this);
        mFragment.setType(CartAddressListFragment.CartAddressSelectType.invoice);
        mFragment.setPreviousAddress(invoiceAddress);
        getDirectActivity().addFragment(mFragment);
    }

    @OnClick(R.id.accept)
    public void onAcceptClick() {
        // The fragment may be detached when the click arrives. Without an activity there is no
        // client or location to reserve for.
        if (getDirectActivity() == null) {
            return;
        }
        Client client = getDirectActivity().getClient();

        // With no client, nothing is sent and no message is shown.
        if (client != null) {

            Integer guestsCount;
            String note;
            Reservation reservation;

            try {

                // An empty field means no guest count is sent. A value outside 0 to 100 is turned
                // into a NumberFormatException so it gets the same message as non-numeric input.
                // For example, "abc", "150" and "-5" all show reservation_guests_error, while "0"
                // and "100" pass.
                if (!guestsCountEditText.getText().toString().isEmpty()) {
                    guestsCount = Integer.parseInt(guestsCountEditText.getText().toString());

                    if (guestsCount < 0 || guestsCount > 100) {
                        throw new NumberFormatException();
                    }

                }  else {
                    guestsCount = null;
                }

                // An empty note is sent as null, not as an empty string. Any non-empty text,
                // including text made only of spaces, is sent as typed.
                if (noteEditText.getText().length() > 0) {
                    note = noteEditText.getText().toString();
                } else {
                    note = null;
                }

                java.util.UUID bistroLocationId;
                // The location is read from the activity again at submit time. If it is null, the
                // dereference ends in the general catch below and shows the generic error.
                BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
                bistroLocationId = bistroLocation.getId();

                reservation = new Reservation();
                reservation.setGuestsCount(guestsCount);
                reservation.setLocationId(bistroLocationId);
                reservation.setNote(note);

                // Only an invoice address adds an id to the request. The delivery address is not
                // sent.
                if (invoiceAddress != null) {
                    reservation.setInvoiceUserAddressId(invoiceAddress.getId());
                }

                // The requested time is the shared calendar's full instant, date and time
                // together.
                reservation.setRequestedAt(calendar.getTime());

                // The returned handle is stored in the inherited subscription field. The result
                // arrives later through successReservation, failureReservation or
                // checkExpiredToken on this fragment, which is passed in as the callback.
                subscription = Service.getInstance().reserve(reservation, client, AnchorUtils.getClientId(getDirectActivity()), this);

            } catch (NumberFormatException e) {
                e.toString();
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.reservation_guests_error, Snackbar.LENGTH_SHORT);
                }
            } catch (Exception e) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.error, Snackbar.LENGTH_SHORT);
                }
                e.toString();
            }
        }
    }

    @Override
    public void successReservation(Reservation reservation) {
        // If the reservation is null or there is no application, the success reply does nothing.
        if (getDirectApp() != null && reservation != null) {
            getDirectApp().makeSnackbar(view, R.string.reservation_details_success, Snackbar.LENGTH_LONG);

            DirectActivity directActivity = getDirectActivity();
            // Order matters here. The location and cart are cleared and the back stack is emptied
            // before new screens are added, so the cart screens are not left underneath them.
            directActivity.setBistroLocation(null);
            directActivity.setCurrentCart(null);
            directActivity.clearFragmentsBackStack();
            directActivity.removeCategoriesFragmentFromLeftFrame(directActivity.getSupportFragmentManager());
            directActivity.addFragment(new MyAccountFragment());

            // Added after MyAccountFragment, so the reservation's details sit on top of the
            // account screen. The details are looked up by the id the server returned.
            OrderHistoryDetailsFragment reservationHistoryDetailsFragment = new OrderHistoryDetailsFragment();
            reservationHistoryDetailsFragment.setUUID(reservation.getId());
            directActivity.addFragment(reservationHistoryDetailsFragment);
            directActivity.setVisibleOfCartButton(View.GONE);
        }
    }

    @Override
    public void failureReservation(Throwable throwable) {
        // Any Throwable failure gets the shared connection-error snackbar, whatever the cause.
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void failureReservation(String errorCode, String message) {
        // Codes that checkTokenError accepts skip every message below. The rest map to strings:
        // both pending-cart codes share one message, both offset codes share
        // cart_details_offset_wrong, and any unrecognised code falls back to the generic error.
        if (!checkTokenError(errorCode)) {
            if ("pending_cart_error".equals(errorCode) || "pending_cart".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_SHORT);
                }
            } else if ("location_closed".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.location_closed_error, Snackbar.LENGTH_SHORT);
                }
            } else if ("offset_too_short".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_offset_wrong, Snackbar.LENGTH_SHORT);
                }
            } else if ("offset_too_large".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_offset_wrong, Snackbar.LENGTH_SHORT);
                }
            } else if ("no_hours".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_no_hours, Snackbar.LENGTH_SHORT);
                }
            } else if ("no_carts_error".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.no_cart_error, Snackbar.LENGTH_SHORT);
                }
            } else if ("accepted_item_error".equals(errorCode)) {
                if (getDirectApp() != null) {
                    // The wording depends on the current mode; see getAcceptedItemErrorId.
                    getDirectApp().makeSnackbar(view, getAcceptedItemErrorId(), Snackbar.LENGTH_SHORT);
                }
            } else if ("blocked_client".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.blocked_client, Snackbar.LENGTH_SHORT);
                }
            } else {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.error, Snackbar.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void checkExpiredToken(String errorCode, String message) {
        // Only the message is passed on; the error code is not used.
        getDirectActivity().checkTokenExpired(message);
    }

    public final int getAcceptedItemErrorId() {
        // In-restaurant mode gets its own wording. Every other mode, including a null mode, gets
        // the general accepted_item_error.
        return (DirectMode.in_restaurant.equals(mode))
                ? R.string.accepted_item_error_in_restaurant
                : R.string.accepted_item_error;
    }
}
