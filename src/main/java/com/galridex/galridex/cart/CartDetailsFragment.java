/*
 * Drives the checkout screen: it lists the cart items and totals and lets the user choose an order
 * mode, addresses, date and time, payment type, note and guest count, writing each choice into the
 * activity's cart session. Accepting validates the session and sends it through the plain,
 * online-transfer or Google Pay checkout, chosen by payment type. Online checkouts open a payment
 * screen, and its result triggers cart polling behind a progress dialog, then either the order
 * history or a payment cancellation. Delivery cost is fetched per address and cached in the
 * session, and refreshSum redraws the totals from that cache.
 */
package com.galridex.galridex.cart;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.GooglePayCallback;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.cart.Cart;
import com.galridex.galridex.api.beans.cart.OnlinePayment;
import com.galridex.galridex.api.beans.cart.card_item_ingredient.CartItemIngredient;
import com.galridex.galridex.api.beans.cart.cart_item_set.CartItemSet;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.client.address.Address;
import com.galridex.galridex.api.beans.delivery.DeliveryCost;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.beans.locations.direct.DirectSetting;
import com.galridex.galridex.api.beans.locations.direct.DirectWorkingHours;
import com.galridex.galridex.api.beans.locations.direct.WorkingTime;
import com.galridex.galridex.api.beans.locations.room.Room;
import com.galridex.galridex.api.beans.locations.room.Table;
import com.galridex.galridex.api.interfaces.OnCartGPayPulled;
import com.galridex.galridex.api.interfaces.OnCartOnlinePulled;
import com.galridex.galridex.api.interfaces.OnCartPulled;
import com.galridex.galridex.api.interfaces.OnDeliveryCostPulled;
import com.galridex.galridex.api.interfaces.OnOnlineCartPaymentCanceled;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.main.MyAccountFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.CustomeSans;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pl.welrilin.p24lib.c.a;
import pl.welrilin.p24lib.google_pay.GooglePayActivity;
import pl.welrilin.p24lib.google_pay.GooglePayParams;
import pl.welrilin.p24lib.google_pay.GooglePayResult;
import pl.welrilin.p24lib.transfer.TransferActivity;
import pl.welrilin.p24lib.transfer.TransferResult;
import pl.welrilin.p24lib.transfer.direct.TransactionParams;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class CartDetailsFragment extends DirectAbstractFragment
        implements OnAddressSelectedListener, OnDateSetListener, OnCartOnlinePulled, OnDeliveryCostPulled,
        OnCartGPayPulled, OnOnlineCartPaymentCanceled {

    /**
     * Shared format for the reservation date label used by onDateSet, giving year, month and day
     * with US-locale digits.
     */
    private static final SimpleDateFormat pickerFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * 24-hour hours and minutes for the time label, used by onTimeSet unless the time falls in its
     * 30-minute description window.
     */
    private static final SimpleDateFormat pickerTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    /**
     * Backing list for the target spinner's adapter; setAvailableModes clears and refills this
     * same instance before onCreateView builds the adapter over it.
     */
    private final List<DirectMode> availableModes = new ArrayList<>();
    @BindView(R.id.delivery)
    TextView deliveryTextView;
    @BindView(R.id.accept)
    TextView accept;

    @BindView(R.id.location_name)
    TextView locationName;
    @BindView(R.id.location_avatar)
    ImageView locationAvatar;
    @BindView(R.id.note)
    TextInputEditText noteEditText;
    @BindView(R.id.note_label)
    TextInputLayout noteTextInputLayout;

    /**
     * Whole delivery address row; clicking it opens the delivery address picker, and the target
     * listener shows it only for catering and delivery.
     */
    @BindView(R.id.row_address)
    LinearLayout deliveryLayout;

    /**
     * Date and time rows open the date and time dialogs; the target listener decides which of them
     * each mode shows.
     */
    @BindView(R.id.row_date)
    LinearLayout rowDate;
    @BindView(R.id.row_time)
    LinearLayout rowTime;

    /**
     * Contact-free delivery option, shown only in delivery mode; its checkbox state is read in
     * onAcceptClick.
     */
    @BindView(R.id.delivery_no_contact_container)
    LinearLayout deliveryNoContactLayout;

    @BindView(R.id.checkbox_delivery_no_contact)
    CheckBox deliveryNoContact;

    @BindView(R.id.room_layout)
    LinearLayout roomLayout;
    @BindView(R.id.room)
    TextView roomTextView;

    @BindView(R.id.reservation_date)
    TextView reservationDateTextView;
    @BindView(R.id.reservation_time)
    TextView reservationTimeTextView;
    /**
     * Guest count field, parsed into the session by guestTextWatcher; its filters cap input at
     * three characters.
     */
    @BindView(R.id.guests_count)
    TextInputEditText guestsCountEditText;
    @BindView(R.id.guest_label)
    TextInputLayout guestsTextInputLayout;
    /**
     * Filled by refreshPaymentType with the location's payment types after filtering.
     */
    @BindView(R.id.payment_type)
    Spinner paymentTypeSpinner;
    @BindView(R.id.reservation_layout)
    LinearLayout reservationLayout;
    @BindView(R.id.list_item)
    TableLayout tableLayout;
    @BindView(R.id.your_order)
    TextView orderTextView;
    @BindView(R.id.order_separator)
    View orderSeparator;
    @BindView(R.id.target_cardview)
    CardView targetCardView;
    /**
     * Lists availableModes; each selection is handled by targetSelectedListener.
     */
    @BindView(R.id.target)
    Spinner targetSpinner;
    @BindView(R.id.invoice)
    TextView invoiceTextView;
    /**
     * Total written by refreshSum, which includes the cached delivery cost when one applies.
     */
    @BindView(R.id.sum)
    TextView sum;
    @BindView(R.id.delivery_value)
    TextView deliveryValue;
    @BindView(R.id.delivery_title)
    TextView deliveryLabel;
    @BindView(R.id.min_delivery_price_value)
    TextView minDeliveryOrderPriceValue;
    @BindView(R.id.min_delivery_price_title)
    TextView minDeliveryOrderPriceLabel;
    @BindView(R.id.discount_value)
    TextView discountValue;
    @BindView(R.id.discount_title)
    TextView discountLabel;
    @BindView(R.id.summary)
    CardView summaryCardView;
    @BindView(R.id.order_details_label)
    TextView orderDetailsLabel;
    @BindView(R.id.cancel_payment)
    TextView cancelPayment;
    /**
     * onCreateView for a processing cart, handleP24Result and successOnlineCartPaymentCanceled
     * each show one of these three containers and hide the other two, switching between placing an
     * order and cancelling a pending online payment.
     */
    @BindView(R.id.accept_container)
    CardView acceptContainer;
    @BindView(R.id.cancel_payment_container)
    CardView cancelPaymentContainer;
    @BindView(R.id.pay_again)
    TextView payAgain;
    @BindView(R.id.pay_again_container)
    CardView payAgainContainer;

    /**
     * Created in onCreateView; the range setup run from targetSelectedListener sets limits on both
     * dialogs, so they must exist before a target selection is delivered.
     */
    private DateDialog dateDialog;
    private TimeDialog timeDialog;
    /**
     * Root of the inflated layout, kept as the anchor for every snackbar this fragment shows.
     */
    private View view;

    /**
     * Reacts to a target mode pick: stores the mode in the field and on the session, marks the
     * adapter's selected row, resets the reservation time, shows the rows the mode needs and
     * applies its time limits, then rebinds fields and totals. Because the reset time is 15
     * minutes ahead, under onTimeSet's 30-minute window, delivery, preorder and takeout then show
     * the description text unless the range setup moves the time.
     */
    private final AdapterView.OnItemSelectedListener targetSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            mode = (DirectMode) adapterView.getItemAtPosition(i);
            getDirectActivity().getCartSession().setMode(mode);

            ((TargetSpinnerAdapter) targetSpinner.getAdapter()).setSelectedItem(i);

            // Every mode change restarts from now plus 15 minutes, so a time picked under a
            // previous mode is discarded; at 12:00 the reservation calendar becomes 12:15.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 15);
            getDirectActivity().getCartSession().getReservationCalendar().setTime(calendar.getTime());

            switch (mode) {
                // Catering lets the user pick both a date and a time, without the contact-free
                // option; the earliest date comes from setDateAndValidReservationCalendar.
                case catering:
                    setDateAndValidReservationCalendar();

                    reservationLayout.setVisibility(GONE);
                    deliveryLayout.setVisibility(VISIBLE);
                    rowDate.setVisibility(VISIBLE);
                    rowTime.setVisibility(VISIBLE);
                    deliveryNoContactLayout.setVisibility(GONE);

                    // The cost is fetched only when none is cached yet and an address is chosen;
                    // the answer arrives in successDeliveryCost or failureDeliveryCost, both of
                    // which redraw the totals.
                    if (getDirectActivity().getCartSession().getDeliveryCost() == null
                            && getDirectActivity().getCartSession().getDeliveryAddress() != null) {
                        refreshDeliveryCost(getDirectActivity().getCartSession().getDeliveryAddress());
                    }
                    break;
                // Delivery picks only a time, for the current day, bounded by
                // setRangeForTimePicker.
                case delivery:
                    setRangeForTimePicker(DirectMode.delivery);

                    reservationLayout.setVisibility(GONE);
                    deliveryLayout.setVisibility(VISIBLE);
                    rowDate.setVisibility(GONE);
                    rowTime.setVisibility(VISIBLE);
                    deliveryNoContactLayout.setVisibility(VISIBLE);

                    if (getDirectActivity().getCartSession().getDeliveryCost() == null
                            && getDirectActivity().getCartSession().getDeliveryAddress() != null) {
                        refreshDeliveryCost(getDirectActivity().getCartSession().getDeliveryAddress());
                    }
                    break;
                // Eating in needs no address, date or time, so both addresses are removed from the
                // session and not just hidden.
                case in_restaurant:
                    deliveryLayout.setVisibility(GONE);
                    rowDate.setVisibility(GONE);
                    rowTime.setVisibility(GONE);
                    reservationLayout.setVisibility(GONE);

                    getDirectActivity().getCartSession().setDeliveryAddress(null);
                    getDirectActivity().getCartSession().setInvoiceAddress(null);

                    deliveryNoContactLayout.setVisibility(GONE);
                    break;
                // Preorder and takeout choose only a time and carry no addresses.
                case preorder:
                    setRangeForTimePicker(DirectMode.preorder);

                    reservationLayout.setVisibility(GONE);
                    deliveryLayout.setVisibility(GONE);
                    rowDate.setVisibility(GONE);
                    rowTime.setVisibility(VISIBLE);

                    getDirectActivity().getCartSession().setDeliveryAddress(null);
                    getDirectActivity().getCartSession().setInvoiceAddress(null);

                    deliveryNoContactLayout.setVisibility(GONE);
                    break;
                case takeout:
                    setRangeForTimePicker(DirectMode.takeout);

                    reservationLayout.setVisibility(GONE);
                    deliveryLayout.setVisibility(GONE);
                    rowDate.setVisibility(GONE);
                    rowTime.setVisibility(VISIBLE);

                    getDirectActivity().getCartSession().setDeliveryAddress(null);
                    getDirectActivity().getCartSession().setInvoiceAddress(null);

                    deliveryNoContactLayout.setVisibility(GONE);
                    break;
                // Reservation shows the date, time and guest fields; addresses are cleared as for
                // the other on-site modes.
                case reservation:
                    reservationLayout.setVisibility(VISIBLE);
                    deliveryLayout.setVisibility(GONE);
                    rowDate.setVisibility(VISIBLE);
                    rowTime.setVisibility(VISIBLE);

                    getDirectActivity().getCartSession().setDeliveryAddress(null);
                    getDirectActivity().getCartSession().setInvoiceAddress(null);

                    deliveryNoContactLayout.setVisibility(GONE);
                    break;
            }

            // setData rewrites the address labels from the session, which no longer holds
            // addresses for the non-delivery modes, and resets the note and guest fields from the
            // session.
            setData();

            // The totals depend on the cached delivery cost and the mode, so they are redrawn
            // after every mode change.
            refreshSum(getDirectActivity().getBistroLocation());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    /**
     * Stores the picked payment type on the session, where onAcceptClick reads it to choose the
     * checkout call.
     */
    private final AdapterView.OnItemSelectedListener paymentTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            PaymentType paymentType = (PaymentType) adapterView.getItemAtPosition(i);

            ((PaymentTypeSpinnerAdapter) paymentTypeSpinner.getAdapter()).setSelectedItem(i);

            getDirectActivity().getCartSession().setPaymentType(paymentType);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Keeps the session guest count in step with the field on every edit.
     */
    private final TextWatcher guestTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // The three-character length filter bounds the parsed value, so it is at most 999.
                getDirectActivity().getCartSession().setGuestCount(Integer.parseInt(editable.toString()));
            } catch (NumberFormatException e) {
                // keep the previous count while the field is empty or not a number
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    /**
     * Copies every edit of the note into the session; setData writes the session note back into
     * the field, so both stay equal.
     */
    private final TextWatcher noteTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            getDirectActivity().getCartSession().setNote(editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }
    };

    /**
     * Runs each typed or pasted fragment through Utils.filterEmoji; under InputFilter rules the
     * returned text replaces the inserted text, and null keeps it unchanged.
     */
    private final InputFilter filter =
            (source, start, end, dest, dstart, dend) -> Utils.filterEmoji(source);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; ButterKnife then binds all annotated views and click
        // handlers, so the view fields are usable only after this step.
        view = inflater.inflate(R.layout.fragment_cart_details, container, false);
        ButterKnife.bind(this, view);
        // Keeps this fragment instance across configuration changes, so fields such as dateDialog
        // and availableModes outlive the view.
        setRetainInstance(true);

        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        // First total draw, before any mode is applied; it uses whatever delivery cost the session
        // already caches.
        refreshSum(bistroLocation);

        locationName.setText(bistroLocation != null ? bistroLocation.getName() : "");

        // The emoji filter runs first, then a length cap of 200 characters for the note and 3 for
        // guests.
        noteEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(200)});
        guestsCountEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(3)});

        if (bistroLocation != null) {
            // The image path is the service's assets base followed by the location's medium image
            // path; without a location no image is loaded.
            DirectApplication.imageLoader.displayImage(Service.getAssetsPath(getContext()) + bistroLocation.getImageMediumPath(), locationAvatar);
        }


        // Header styling applied in code on top of the layout.
        orderDetailsLabel.setTextSize(21);
        orderDetailsLabel.setGravity(Gravity.START);
        orderDetailsLabel.setPadding(Utils.convertDpToPixel(20f, getContext()), Utils.convertDpToPixel(8f, getContext()), 0, 0);
        orderTextView.setGravity(Gravity.START);
        orderSeparator.setVisibility(View.VISIBLE);
        locationName.setPadding(Utils.convertDpToPixel(20f, getContext()), 0, 0, 0);
        locationName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // One table row per cart item; skipped entirely when the item list is null.
        if (getDirectActivity().getCurrentCart().getCartItems() != null) {
            // The header joins the order string and the item count with a dash, e.g. "Your order -
            // 3".
            orderTextView.setText(String.format(Locale.getDefault(), "%s - %d", getString(R.string.your_order), getDirectActivity().getCurrentCart().getCartItemSize()));
            // Clears rows from an earlier view creation before adding them again.
            tableLayout.removeAllViews();
            for (CartItemSet cartItem : (Iterable<CartItemSet>) getDirectActivity().getCurrentCart().getCartItems()) {
                View row = inflater.inflate(R.layout.item_row, null);

                ((TextView) row.findViewById(R.id.item_name)).setText(cartItem.getNameWithQuantity());

                // The price needs the location's currency, so without a location the row keeps the
                // layout's default text.
                if (bistroLocation != null)
                    ((TextView) row.findViewById(R.id.item_price)).setText(Utils.getMoneyString(cartItem.getGrossPriceTotal(), bistroLocation.getCurrency()));

                ((TextView) row.findViewById(R.id.item_type)).setText(cartItem.getSizeName());

                StringBuilder ingStr = new StringBuilder();
                if (cartItem.getIngredients() != null && bistroLocation != null) {
                    for (CartItemIngredient ingredient : cartItem.getIngredients()) {
                        // Included ingredients that are returned are listed with a minus,
                        // non-included ones with a plus, and included ones not returned are
                        // skipped. Each line holds quantity, "x" and name, plus the formatted
                        // price only when its gross total is above zero, e.g. "   + 2x Cheese"
                        // followed by the price.
                        if (ingredient.isIncluded() && ingredient.isReturned()) {
                            if (ingredient.getGrossPriceTotal() <= 0.0D) {
                                ingStr.append("   - ").append(ingredient.getQuantity()).append("x ").append(ingredient.getIngredientName()).append("\n");
                            } else {
                                ingStr.append("   - ").append(ingredient.getQuantity()).append("x ").append(ingredient.getIngredientName()).append(" ").append(Utils.getMoneyString(ingredient.getGrossPriceTotal(), bistroLocation.getCurrency())).append("\n");
                            }
                        } else if (!ingredient.isIncluded()) {
                            if (ingredient.getGrossPriceTotal() <= 0.0D) {
                                ingStr.append("   + ").append(ingredient.getQuantity()).append("x ").append(ingredient.getIngredientName()).append("\n");
                            } else {
                                ingStr.append("   + ").append(ingredient.getQuantity()).append("x ").append(ingredient.getIngredientName()).append(" ").append(Utils.getMoneyString(ingredient.getGrossPriceTotal(), bistroLocation.getCurrency())).append("\n");
                            }
                        }
                    }
                }
                // Items with no ingredient lines hide the ingredients view instead of leaving an
                // empty gap.
                if (ingStr.length() > 0) {
                    ((TextView) row.findViewById(R.id.ingredients)).setText(ingStr.toString());
                } else {
                    row.findViewById(R.id.ingredients).setVisibility(View.GONE);
                }

                tableLayout.addView(row);
            }
        }
        // Outside eating in, the user chooses among the location's allowed modes; eating in fixes
        // the mode and hides the chooser.
        if (mode != DirectMode.in_restaurant) {
            setAvailableModes();

            TargetSpinnerAdapter adapter = new TargetSpinnerAdapter(getDirectActivity(), R.layout.spinner_item, availableModes);
            targetSpinner.setAdapter(adapter);
            targetSpinner.setOnItemSelectedListener(targetSelectedListener);

            // The position starts from the fragment's mode, but the session's mode wins unless the
            // session holds in_restaurant; indexOf returns -1 when the mode is not in the list.
            int selectedPosition = adapter.getModeList().indexOf(mode);
            if (getDirectActivity().getCartSession().getMode() != DirectMode.in_restaurant) {
                selectedPosition = adapter.getModeList().indexOf(getDirectActivity().getCartSession().getMode());
            }

            targetSpinner.setSelection(selectedPosition);
            // The adapter's own selected marker is set by hand alongside the spinner selection.
            adapter.setSelectedItem(selectedPosition);
        } else {
            targetCardView.setVisibility(GONE);
            deliveryLayout.setVisibility(GONE);
            reservationLayout.setVisibility(GONE);
            rowDate.setVisibility(GONE);
            rowTime.setVisibility(GONE);
            // The session must carry in_restaurant so checkout sends the eat-in mode, since no
            // target listener runs on this path.
            getDirectActivity().getCartSession().setMode(DirectMode.in_restaurant);
            refreshSum(getDirectActivity().getBistroLocation());
        }

        // Fills fields and labels from the session; the date and time labels show the reservation
        // calendar as it stands now.
        setData();
        refreshPaymentType();
        onDateSet();
        onTimeSet();

        // The room row needs a room, a table and a room name, and reads as the room name, a comma
        // and the table's full name.
        if (getRoom() != null && getTable() != null && getRoom().getName() != null) {
            roomLayout.setVisibility(VISIBLE);
            roomTextView.setText(getRoom().getName() + ", " + getTable().getFullName());
        } else {
            roomLayout.setVisibility(GONE);
        }

        // Both dialogs get this fragment as listener along with the session's reservation
        // calendar, so their callbacks land in onDateSet and onTimeSet, which re-read that
        // calendar.
        dateDialog = new DateDialog();
        dateDialog.setListener(this, getDirectActivity().getCartSession().getReservationCalendar());

        timeDialog = new TimeDialog();
        timeDialog.setListener(this, getDirectActivity().getCartSession().getReservationCalendar());

        // Watchers are attached after setData, so its first setText calls do not write back into
        // the session.
        noteEditText.addTextChangedListener(noteTextWatcher);
        guestsCountEditText.addTextChangedListener(guestTextWatcher);

        // Unlike the target listener, this needs a cost already cached, so a recreated view
        // re-fetches the cost for the current delivery address.
        if (getDirectActivity().getCartSession().getDeliveryCost() != null && getDirectActivity().getCartSession().getDeliveryAddress() != null) {
            refreshDeliveryCost(getDirectActivity().getCartSession().getDeliveryAddress());
        }

        guestsCountEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        noteEditText.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        noteTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        guestsTextInputLayout.setTypeface(CustomeSans.getInstance(getDirectActivity()).getTypeFace());
        locationName.setPadding(Utils.convertDpToPixel(30f, getContext()), Utils.convertDpToPixel(8f, getContext()), 0, 0);

        // A cart with status "processing" is offered only the cancel-payment action;
        // successOnlineCartPaymentCanceled later sets the status back to "open".
        if ("processing".equals(getDirectActivity().getCartSession().getCart().getStatus())) {
            cancelPaymentContainer.setVisibility(VISIBLE);
            acceptContainer.setVisibility(GONE);
            payAgainContainer.setVisibility(GONE);
        }

        return view;
    }

    /**
     * Rebuilds the payment spinner from the location's allowed types and selects the session's
     * current type; without a location the spinner is left as it is.
     */
    private void refreshPaymentType() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        if (bistroLocation != null) {
            List<PaymentType> paymentTypes = getPaymentTypes(bistroLocation);
            PaymentTypeSpinnerAdapter adapter = new PaymentTypeSpinnerAdapter(getDirectActivity(), R.layout.spinner_item, paymentTypes);
            paymentTypeSpinner.setAdapter(adapter);
            paymentTypeSpinner.setOnItemSelectedListener(paymentTypeSelectedListener);
            // Utils.getPaymentTypePosition maps the session's type to an index in this filtered
            // list.
            int paymentTypePosition = Utils.getPaymentTypePosition(paymentTypes, getDirectActivity().getCartSession().getPaymentType());
            paymentTypeSpinner.setSelection(paymentTypePosition);
            adapter.setSelectedItem(paymentTypePosition);
        }
    }

    /**
     * Copies the location's payment types into a new list, so the removals below leave the
     * location's own list untouched.
     */
    private List<PaymentType> getPaymentTypes(BistroLocation bistroLocation) {
        List<PaymentType> paymentTypes = new ArrayList<>(bistroLocation.getDirectSetting().getPaymentTypes());

        // List.remove(Object) drops the first equal entry and does nothing when it is absent, so
        // locations without these types are unaffected.
        paymentTypes.remove(PaymentType.meal_tickets);
        paymentTypes.remove(PaymentType.apple_pay);

        return paymentTypes;
    }

    /**
     * Redraws the total, delivery, discount and minimum-delivery rows from the current cart and
     * the session's cached delivery values.
     */
    private void refreshSum(BistroLocation bistroLocation) {
        // Delivery cost counts only when there is a location with direct settings that offers
        // delivery and a cost cached by successDeliveryCost; otherwise the sum is the cart total
        // alone and the delivery row is hidden.
        if (bistroLocation != null && getDirectActivity().getCartSession().getDeliveryCost() != null && bistroLocation.getDirectSetting() != null && bistroLocation.hasDelivery()) {
            Double deliveryCost = getDirectActivity().getCartSession().getDeliveryCost();
            deliveryLabel.setVisibility(VISIBLE);
            deliveryValue.setVisibility(VISIBLE);

            // A zero cost shows the free-delivery text and leaves the total at the cart price;
            // otherwise the cost is added, e.g. a cart of 42.50 plus delivery of 7.00 shows 49.50.
            if (deliveryCost == 0.0) {
                sum.setText(Utils.getMoneyString(getDirectActivity().getCurrentCart().getGrossPriceTotal(), bistroLocation.getCurrency()));
                deliveryValue.setText(getString(R.string.delivery_free));
            } else {
                deliveryValue.setText(Utils.getMoneyString(deliveryCost, bistroLocation.getCurrency()));
                sum.setText(Utils.getMoneyString(getDirectActivity().getCurrentCart().getGrossPriceTotal() + deliveryCost, bistroLocation.getCurrency()));
            }
        } else {
            // Without a location the money string gets an empty currency.
            sum.setText(Utils.getMoneyString(getDirectActivity().getCurrentCart().getGrossPriceTotal(), bistroLocation != null ? bistroLocation.getCurrency() : ""));
            deliveryLabel.setVisibility(View.GONE);
            deliveryValue.setVisibility(View.GONE);
        }

        // The discount is only displayed here; the sum above does not subtract it.
        double discountValueDouble = getDirectActivity().getCurrentCart().getDiscountValue();

        if (discountValueDouble > 0.0D) {
            discountLabel.setVisibility(VISIBLE);
            discountValue.setVisibility(VISIBLE);
            discountValue.setText(Utils.getMoneyString(discountValueDouble, bistroLocation != null ? bistroLocation.getCurrency() : ""));
        } else {
            discountLabel.setVisibility(View.GONE);
            discountValue.setVisibility(View.GONE);
        }

        // Same conditions as the delivery row, but keyed on the cached minimum delivery order
        // price.
        if (bistroLocation != null && getDirectActivity().getCartSession().getMinDeliveryOrderPrice() != null && bistroLocation.getDirectSetting() != null && bistroLocation.hasDelivery()) {
            Double minDeliveryOrderPrice = getDirectActivity().getCartSession().getMinDeliveryOrderPrice();
            minDeliveryOrderPriceLabel.setVisibility(VISIBLE);
            minDeliveryOrderPriceValue.setVisibility(VISIBLE);
            minDeliveryOrderPriceValue.setText(Utils.getMoneyString(minDeliveryOrderPrice, bistroLocation.getCurrency()));
        } else {
            minDeliveryOrderPriceLabel.setVisibility(View.GONE);
            minDeliveryOrderPriceValue.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes session state into the address labels and the note and guest fields; the guest count
     * goes through String.valueOf, so a zero count shows "0".
     */
    private void setData() {
        bindAddress(deliveryTextView, getDirectActivity().getCartSession().getDeliveryAddress());
        bindAddress(invoiceTextView, getDirectActivity().getCartSession().getInvoiceAddress());

        noteEditText.setText(getDirectActivity().getCartSession().getNote());

        guestsCountEditText.setText(String.valueOf(getDirectActivity().getCartSession().getGuestCount()));
    }

    /**
     * Rebuilds availableModes from the location's mode list minus the modes that cannot be chosen
     * here; with no location or no mode list the previous contents stay.
     */
    private void setAvailableModes() {
        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

        if (bistroLocation != null && bistroLocation.getDirectSetting().getModes() != null) {
            availableModes.clear();
            final List<DirectMode> modes = bistroLocation.getDirectSetting().getModes();

            // With no mode or an ordinary mode, reservation and eat-in are removed; a reservation
            // mode removes only reservation; an in_restaurant mode removes only in_restaurant.
            if (mode == null || mode != DirectMode.in_restaurant) {
                if (mode == null || mode != DirectMode.reservation) {
                    modes.remove(DirectMode.reservation);
                    modes.remove(DirectMode.in_restaurant);
                } else
                    modes.remove(DirectMode.reservation);
            } else {
                modes.remove(DirectMode.in_restaurant);
            }

            availableModes.addAll(modes);
        }
    }

    /**
     * Computes an upper time bound for delivery, preorder or takeout and hands it to
     * setTimeAndValidReservationCalendar. It expects a location with direct settings and does
     * nothing when no target times are set.
     */
    private void setRangeForTimePicker(DirectMode directMode) {
        DirectSetting setting = getDirectActivity().getBistroLocation().getDirectSetting();
        // Only today's working hours take part in the bound.
        DirectWorkingHours workingHour = getDirectActivity().getBistroLocation().getDirectSetting().getWorkingHourForCurrentDay();

        long minTime = 0;
        Integer maxTime = 0;
        Integer closeTime = 0;
        boolean overnight = false;

        if (setting.getTargetTimes() != null) {
            WorkingTime workingTime = null;
            if (directMode == DirectMode.preorder) {
                workingTime = setting.getTargetTimes().getPreorder();
            } else if (directMode == DirectMode.takeout) {
                workingTime = setting.getTargetTimes().getTakeout();
            } else if (directMode == DirectMode.delivery) {
                workingTime = setting.getTargetTimes().getDelivery();
            }

            // Only a negative max time counts, added as milliseconds; a positive or missing value
            // adds nothing.
            if (workingTime != null) {
                maxTime = workingTime.getMaxTime();
                if (maxTime != null && maxTime < 0) {
                    minTime += maxTime * 1000;
                }
            }

            // The bound is read back in UTC, so the seconds summed here map straight to an hour
            // and minute: a closing time of 79200 with a max time of -1800 gives 77,400,000 ms,
            // read as 21:30.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (workingHour != null) {
                closeTime = workingHour.getTimeClose();
                minTime += closeTime * 1000;

                // An opening time later than the closing time marks an overnight day, and the hour
                // limit is then lifted to 24.
                if (workingHour.getTimeOpen() > workingHour.getTimeClose()) {
                    overnight = true;
                }
            } else if (minTime != 0) {
                long now = Calendar.getInstance().getTime().getTime();
                minTime = minTime + now + TimeZone.getDefault().getOffset(now);
            }

            // A zero total means no bound and is passed on as a null calendar.
            if (minTime != 0) {
                calendar.setTimeInMillis(minTime);
            } else {
                calendar = null;
            }

            setTimeAndValidReservationCalendar(calendar, overnight);
        }
    }

    /**
     * Catering variant: moves the reservation to the earliest allowed moment and sets the date
     * dialog's range. It needs a location and returns early without catering target times.
     */
    private void setDateAndValidReservationCalendar() {
        DirectSetting setting = getDirectActivity().getBistroLocation().getDirectSetting();

        if (setting == null || setting.getTargetTimes() == null) {
            return;
        }

        WorkingTime workingTime = setting.getTargetTimes().getCatering();
        if (workingTime == null) {
            return;
        }

        Integer minTime = 0;
        Integer maxTime = 0;

        // Both positive offsets add up in seconds; a min time of 3600 and an offset of 86400 put
        // the earliest moment 25 hours from now.
        Integer minOffset = workingTime.getMinTime();
        if (minOffset != null && minOffset > 0) {
            minTime += minOffset;
        }

        Integer minSpecialOffset = workingTime.getMinOffset();
        if (minSpecialOffset != null && minSpecialOffset > 0) {
            minTime += minSpecialOffset;
        }

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.SECOND, minTime);

        // The reservation moves to that earliest moment, and the date label is refreshed at once.
        getDirectActivity().getCartSession().getReservationCalendar().setTimeInMillis(minCalendar.getTimeInMillis());
        onDateSet();

        dateDialog.setMinDate(minCalendar.getTimeInMillis());

        // Only a negative max time narrows the range, and a null or non-negative value becomes 0;
        // the max date is set only when maxCalendar falls after minCalendar.
        maxTime = workingTime.getMaxTime();
        if (maxTime == null || maxTime >= 0) {
            maxTime = 0;
        }

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.SECOND, maxTime);

        if (maxCalendar.compareTo(minCalendar) > 0) {
            dateDialog.setMaxDate(maxCalendar.getTimeInMillis());
        }

        // Catering times are not limited by hour, so both time dialog bounds are cleared before
        // the label is refreshed.
        timeDialog.setMaxTime(null, null);
        timeDialog.setMinTime(null, null);
        onTimeSet();
    }

    /**
     * Clamps the session reservation hour, and in one case its minutes, to the given bound, and
     * passes the bound and the current time to the time dialog; a null calendar leaves the maximum
     * unset.
     */
    private void setTimeAndValidReservationCalendar(Calendar calendar, boolean timeOpenGreaterThanClose) {
        int hour = getDirectActivity().getCartSession().getReservationCalendar().get(Calendar.HOUR_OF_DAY);
        int minutes = getDirectActivity().getCartSession().getReservationCalendar().get(Calendar.MINUTE);

        if (calendar != null) {
            int maxHour = calendar.get(Calendar.HOUR_OF_DAY);

            // For overnight hours the limit is 24, which no HOUR_OF_DAY value exceeds, so the hour
            // is not clamped.
            maxHour = timeOpenGreaterThanClose ? 24 : maxHour;

            // With a bound of 21:30 and a reservation at 22:45, the hour becomes 21; the minutes
            // 45 exceed 30 and the original hour was above 21, so they become 30, giving 21:30.
            if (maxHour < hour) {
                getDirectActivity().getCartSession().getReservationCalendar().set(Calendar.HOUR_OF_DAY, maxHour);
            }

            int maxMinutes = calendar.get(Calendar.MINUTE);

            if (maxMinutes < minutes && maxHour < hour) {
                getDirectActivity().getCartSession().getReservationCalendar().set(Calendar.MINUTE, maxMinutes);
            }

            timeDialog.setMaxTime(maxHour, maxMinutes);
        }

        Calendar calendarMinTime = Calendar.getInstance();
        // The current hour and minute are always passed as the dialog's minimum.
        timeDialog.setMinTime(calendarMinTime.get(Calendar.HOUR_OF_DAY), calendarMinTime.get(Calendar.MINUTE));

        onTimeSet();
    }

    /**
     * Writes the reservation date label from the session calendar; also called after code moves
     * that calendar.
     */
    @Override
    public void onDateSet() {
        reservationDateTextView.setText(pickerFormat.format(getDirectActivity().getCartSession().getReservationCalendar().getTime()));
    }

    @Override
    public void onTimeSet() {
        final Calendar now = Calendar.getInstance();
        // For delivery, preorder and takeout, a time within 30 minutes (1,800,000 ms) of now in
        // either direction shows the mode description instead of a clock time: with now at 12:00,
        // a reservation at 12:20 shows the description and one at 12:40 shows "12:40".
        if (mode == DirectMode.delivery || mode == DirectMode.preorder || mode == DirectMode.takeout) {
            if (Math.abs(getDirectActivity().getCartSession().getReservationCalendar().getTimeInMillis() - now.getTimeInMillis()) < 1800000) {
                reservationTimeTextView.setText(getText(R.string.mode_delivery_description));
                return;
            }
        }

        reservationTimeTextView.setText(pickerTimeFormat.format(getDirectActivity().getCartSession().getReservationCalendar().getTime()));
    }

    /**
     * The date dialog is shown only while a fragment manager is available.
     */
    @OnClick(R.id.row_date)
    public void onReservationDateClick() {
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            dateDialog.show(fragmentTransaction, dateDialog.getTag());
        }
    }

    @OnClick(R.id.row_time)
    public void onReservationTimeClick() {
        if (getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            timeDialog.show(fragmentTransaction, timeDialog.getTag());
        }
    }

    /**
     * Plain checkout succeeded. Eating in restarts the menu for the same room and table so more
     * can be ordered; other modes drop the location and cart, open the account screen with this
     * order's history details on top and hide the cart button. accept is re-enabled even when the
     * guards fail.
     */
    @Override
    public void successCart(Cart cart, BistroLocation bistroLocation, Room room, Table table) {
        DirectActivity activity = getDirectActivity();

        if (getDirectApp() != null && cart != null && activity != null) {
            getDirectApp().makeSnackbar(view, R.string.cart_details_checkout_success, Snackbar.LENGTH_LONG);

            if (mode == DirectMode.in_restaurant) {
                // The back stack is cleared first, so back navigation does not return to this
                // checkout.
                activity.clearFragmentsBackStack();

                CategoriesFragment categoriesFragment = new CategoriesFragment();
                categoriesFragment.setMode(DirectMode.in_restaurant);
                categoriesFragment.setRoom(getRoom());
                categoriesFragment.setTable(getTable());

                activity.addFragment(categoriesFragment);
            } else {
                activity.setBistroLocation(null);
                activity.setCurrentCart(null);
                activity.clearFragmentsBackStack();
                activity.removeCategoriesFragmentFromLeftFrame(activity.getSupportFragmentManager());
                activity.addFragment(new MyAccountFragment());
                OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                orderHistoryDetailsFragment.setUUID(cart.getId());

                activity.addFragment(orderHistoryDetailsFragment);
                activity.setVisibleOfCartButton(View.GONE);
            }
        }

        accept.setEnabled(true);
    }

    /**
     * Online checkout created a payment; isAdded guards startActivityForResult, which needs the
     * fragment attached to an activity.
     */
    @Override
    public void successOnlineCart(OnlinePayment onlinePayment, BistroLocation bistroLocation) {
        if (isAdded()) {
            payP24(onlinePayment);
        }
    }

    /**
     * Any empty answer shows a generic error and re-enables accept for another try.
     */
    @Override
    public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {
        if (getDirectApp() != null) {
            getDirectApp().makeSnackbar(view, R.string.error, Snackbar.LENGTH_SHORT);
        }
        accept.setEnabled(true);
    }

    /**
     * A failure with no server code shows the connection message and re-enables accept for a
     * retry.
     */
    @Override
    public void failureCartPulled(Throwable throwable, BistroLocation bistroLocation, Room room, Table table) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
        throwable.toString();
        accept.setEnabled(true);
    }

    /**
     * Maps server error codes to messages; token errors are handled by checkTokenError and show
     * nothing here. Codes reporting a missing or pending cart lead to the order history, and
     * unknown codes fall back to emptyCart.
     */
    @Override
    public void failureCartPulled(String errorCode, String error, BistroLocation bistroLocation, Room room, Table table) {
        if (!checkTokenError(errorCode)) {
            // The message wording depends on the mode, chosen by getAcceptedItemErrorId.
            if ("accepted_item_error".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, getAcceptedItemErrorId(), Snackbar.LENGTH_SHORT);
                }
            } else if ("pending_cart_error".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.pending_cart, Snackbar.LENGTH_SHORT);
                }
            } else if ("missing_cart".equals(errorCode) || "cart_missing".equals(errorCode) || "pending_cart".equals(errorCode) || "no_carts_error".equals(errorCode)) {
                showCartHistory();
            } else if ("location_closed".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.location_closed_error, Snackbar.LENGTH_SHORT);
                }
            } else if ("card_expired".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_card_expired, Snackbar.LENGTH_SHORT);
                }
            } else if ("offset_too_short".equals(errorCode)) {
                if (getDirectApp() != null) {
                    // For catering with a positive minimum special order time, the message
                    // includes that minimum; other cases get the generic offset message.
                    if (DirectMode.catering == mode && bistroLocation != null && bistroLocation.getDirectSetting() != null && bistroLocation.getDirectSetting().getMinSpecialOrderTime() > 0) {
                        getDirectApp().makeSnackbar(view, getString(R.string.wrong_special_order_time, bistroLocation.getDirectSetting().getMinSpecialOrderTime()), Snackbar.LENGTH_LONG);
                    } else {
                        getDirectApp().makeSnackbar(view, R.string.cart_details_offset_wrong, Snackbar.LENGTH_SHORT);
                    }
                }
            } else if ("offset_too_large".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_offset_wrong, Snackbar.LENGTH_SHORT);
                }
            } else if ("no_hours".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_no_hours, Snackbar.LENGTH_SHORT);
                }
            } else if ("cart_price_low".equals(errorCode)) {
                // Shows which minimum is missed, checking the cached delivery minimum first and
                // then the location's minimum: a delivery minimum of 50 against a cart of 40 shows
                // the message with 50. If neither exceeds the cart total, or data is missing, only
                // the generic text appears.
                if (getDirectApp() != null && bistroLocation != null && getDirectActivity() != null && getDirectActivity().getCartSession() != null && getDirectActivity().getCartSession().getCart() != null) {
                    if (getDirectActivity().getCartSession().getMinDeliveryOrderPrice() != null && getDirectActivity().getCartSession().getMinDeliveryOrderPrice() > getDirectActivity().getCartSession().getCart().getGrossPriceTotal()) {
                        getDirectApp().makeSnackbar(view, String.format(Locale.getDefault(), "%s (%s)", getDirectActivity().getString(R.string.cart_details_cart_price_low), Utils.getMoneyString(getDirectActivity().getCartSession().getMinDeliveryOrderPrice(), bistroLocation.getCurrency())), Snackbar.LENGTH_SHORT);
                    } else if (bistroLocation.getMinimalOrderPrice() > getDirectActivity().getCartSession().getCart().getGrossPriceTotal()) {
                        getDirectApp().makeSnackbar(view, String.format(Locale.getDefault(), "%s (%s)", getDirectActivity().getString(R.string.cart_details_cart_price_low), Utils.getMoneyString(bistroLocation.getMinimalOrderPrice(), bistroLocation.getCurrency())), Snackbar.LENGTH_SHORT);
                    } else if (getDirectApp() != null) {
                        getDirectApp().makeSnackbar(view, R.string.cart_details_cart_price_low, Snackbar.LENGTH_SHORT);
                    }
                } else if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_cart_price_low, Snackbar.LENGTH_SHORT);
                }
            } else if ("geocode_error".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_geo_code, Snackbar.LENGTH_SHORT);
                }
            } else if ("address_out_of_range".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_address_out_of_range, Snackbar.LENGTH_SHORT);
                }
            } else if ("blocked_client".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.blocked_client, Snackbar.LENGTH_SHORT);
                }
            } else if ("online_payments_disabled".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.online_payments_disabled, Snackbar.LENGTH_SHORT);
                }
            } else if ("cart_timeout".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.cart_timeout, Snackbar.LENGTH_SHORT);
                }
            } else if ("loyalty_card_no_points".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.loyalty_card_no_points, Snackbar.LENGTH_SHORT);
                }
            } else if ("items_unavailable".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.items_unavailable, Snackbar.LENGTH_SHORT);
                }
            } else if ("sale_disabled".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.sale_disabled, Snackbar.LENGTH_LONG);
                }
            } else if ("month_limit_exceeded".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.client_card_month_limit_exceeded, Snackbar.LENGTH_SHORT);
                }
            } else if ("day_limit_exceeded".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.client_card_day_limit_exceeded, Snackbar.LENGTH_SHORT);
                }
            } else if ("discounts_unavailable".equals(errorCode)) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.discounts_unavailable, Snackbar.LENGTH_SHORT);
                }
            } else {
                // emptyCart also re-enables accept, as does the line after this chain.
                emptyCart(bistroLocation, room, table);
            }
        }

        accept.setEnabled(true);
    }

    /**
     * Same exit as a successful order outside eating in: forget location and cart, then show the
     * account and this cart's history; nothing happens without a session cart.
     */
    private void showCartHistory() {
        Cart cart = getDirectActivity().getCartSession().getCart();
        DirectActivity activity = getDirectActivity();

        if (getDirectApp() != null && cart != null && activity != null) {
            activity.setBistroLocation(null);
            activity.setCurrentCart(null);
            activity.clearFragmentsBackStack();

            activity.removeCategoriesFragmentFromLeftFrame(activity.getSupportFragmentManager());

            activity.addFragment(new MyAccountFragment());

            OrderHistoryDetailsFragment orderHistoryDetailsFragment =
                    new OrderHistoryDetailsFragment();
            orderHistoryDetailsFragment.setUUID(cart.getId());

            activity.addFragment(orderHistoryDetailsFragment);
            activity.setVisibleOfCartButton(View.GONE);
        }
    }

    /**
     * Address picker result: a delivery address is stored, shown, priced through
     * refreshDeliveryCost and saved as preferred; an invoice address is only stored and shown.
     */
    @Override
    public void onAddressSelected(Address address, CartAddressListFragment.CartAddressSelectType type) {
        if (CartAddressListFragment.CartAddressSelectType.delivery == type) {
            getDirectActivity().getCartSession().setDeliveryAddress(address);
            bindAddress(deliveryTextView, address);
            refreshDeliveryCost(address);
            getDirectActivity().savePreferredUserAddress(address);
        } else if (CartAddressListFragment.CartAddressSelectType.invoice == type) {
            getDirectActivity().getCartSession().setInvoiceAddress(address);
            bindAddress(invoiceTextView, address);
        }
    }

    /**
     * Asks the service for the delivery cost of this cart to the address; the result comes back
     * through successDeliveryCost or failureDeliveryCost. Nothing is sent without a client and a
     * session cart.
     */
    private void refreshDeliveryCost(Address address) {
        Client client = getDirectActivity().getClient();
        Cart cart = getDirectActivity().getCartSession().getCart();
        if (client != null && cart != null) {
            Service.getInstance().getDeliveryCost(client, cart, getDirectActivity().getBistroLocation(), address, AnchorUtils.getClientId(getDirectActivity()), this);
        }
    }

    /**
     * Clearing the delivery address redraws the totals; clearing the invoice address only clears
     * its label.
     */
    @Override
    public void onAddressUnselect(CartAddressListFragment.CartAddressSelectType type) {
        if (CartAddressListFragment.CartAddressSelectType.delivery == type) {
            getDirectActivity().getCartSession().setDeliveryAddress(null);
            bindAddress(deliveryTextView, null);
            refreshSum(getDirectActivity().getBistroLocation());
        } else if (CartAddressListFragment.CartAddressSelectType.invoice == type) {
            getDirectActivity().getCartSession().setInvoiceAddress(null);
            bindAddress(invoiceTextView, null);
        }
    }

    @Override
    public void onAddressWithoutNIPselected() {
        getDirectApp().makeSnackbar(view, R.string.cannot_choose_address_without_nip, Snackbar.LENGTH_LONG);
    }

    /**
     * Opens the address list for delivery with the current session address preselected; the choice
     * returns through onAddressSelected or onAddressUnselect with the delivery type.
     */
    @OnClick(R.id.row_address)
    public void onDeliveryClick() {
        CartAddressListFragment fragment = new CartAddressListFragment();
        fragment.setOnAddressSelectedListener(this);
        fragment.setType(CartAddressListFragment.CartAddressSelectType.delivery);
        fragment.setPreviousAddress(getDirectActivity().getCartSession().getDeliveryAddress());
        getDirectActivity().addFragment(fragment);
    }

    /**
     * Same as onDeliveryClick, but for the invoice address and its label.
     */
    @OnClick(2131296945)
    public void onInvoiceClick() {
        CartAddressListFragment fragment = new CartAddressListFragment();
        fragment.setOnAddressSelectedListener(this);
        fragment.setType(CartAddressListFragment.CartAddressSelectType.invoice);
        fragment.setPreviousAddress(getDirectActivity().getCartSession().getInvoiceAddress());
        getDirectActivity().addFragment(fragment);
    }

    /**
     * A click anywhere on the row toggles the checkbox; its state is only read when accepting.
     */
    @OnClick(R.id.delivery_no_contact_container)
    public void onDeliveryNoContactClick() {
        deliveryNoContact.setChecked(!deliveryNoContact.isChecked());
    }

    /**
     * Validates, then stores the room and table ids and the contact-free note on the session and
     * starts the checkout call chosen by payment type. accept stays disabled until a callback
     * re-enables it; an exception while building or sending leaves it enabled and shows an error.
     */
    @OnClick(R.id.accept)
    public void onAcceptClick() {
        if (getDirectActivity() == null || !validateAcceptCart()) {
            return;
        }

        Client client = getDirectActivity().getClient();

        if (client != null) {
            try {
                getDirectActivity().getCartSession().setRoomId(getRoom() != null ? getRoom().getId() : null);
                getDirectActivity().getCartSession().setTableId(getTable() != null ? getTable().getId() : null);

                BistroLocation bistroLocation = getDirectActivity().getBistroLocation();

                // Pickup modes send no delivery address, so it is dropped and the totals redrawn
                // before checkout.
                if (mode == DirectMode.preorder || mode == DirectMode.takeout) {
                    getDirectActivity().getCartSession().setDeliveryAddress(null);
                    refreshSum(getDirectActivity().getBistroLocation());
                }

                // The contact-free note is set only when the box is checked and the session's mode
                // is delivery; in every other case it is removed, so an earlier note does not
                // travel with this order.
                if (deliveryNoContact.isChecked() && getDirectActivity().getCartSession().getMode() == DirectMode.delivery) {
                    getDirectActivity().getCartSession().setDeliveryNoContactNote(getDirectActivity(), getDirectActivity().getCartSession().getDeliveryAddress());
                } else {
                    getDirectActivity().getCartSession().removeDeliveryNoContactNote();
                }

                // Welrilin and Google Pay go through the online checkout, whose success opens
                // the payment screen. All other types use the plain checkout, answered by
                // successCart.
                if (getDirectActivity().getCartSession().getPaymentType() == PaymentType.welrilin) {
                    subscription = Service.getInstance().checkoutOnlineCart(getDirectActivity().getCartSession().getCart(), bistroLocation, client, getDirectActivity().getCartSession(), AnchorUtils.getClientId(getDirectActivity()), this);
                } else if (getDirectActivity().getCartSession().getPaymentType() == PaymentType.google_pay) {
                    subscription = Service.getInstance().checkoutGPayCart(getDirectActivity().getCartSession().getCart(), bistroLocation, client, getDirectActivity().getCartSession(), AnchorUtils.getClientId(getDirectActivity()), this);
                } else {
                    subscription = Service.getInstance().checkoutCart(bistroLocation, client, getDirectActivity().getCartSession(), AnchorUtils.getClientId(getDirectActivity()), this);
                }

                // Disabled only after the call is issued, which blocks a second submission until a
                // callback re-enables it.
                accept.setEnabled(false);
            } catch (Exception e) {
                if (getDirectApp() != null) {
                    getDirectApp().makeSnackbar(view, R.string.error, Snackbar.LENGTH_SHORT);
                }
                e.toString();
            }
        }
    }

    @OnClick(R.id.cancel_payment)
    public void onCancelPaymentClick() {
        cancelPayment();
    }

    /**
     * Asks the service to cancel the pending online payment; the result arrives in
     * successOnlineCartPaymentCanceled or one of the two failure callbacks. Needs an attached
     * activity and a client.
     */
    private void cancelPayment() {
        if (getDirectActivity() != null) {
            Client client = getDirectActivity().getClient();

            if (client != null) {
                BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
                subscription = Service.getInstance().cancelOnlinePayment(bistroLocation, client, AnchorUtils.getClientId(getDirectActivity()), this);
            }
        }
    }

    /**
     * Starts the transfer screen with the server's merchant, CRC key, amount and currency, the
     * payment id as session id and the cart id as description, plus the client's email, name and
     * phone; request code 1236 is matched again in handleP24Result.
     */
    private void payP24(OnlinePayment onlinePayment) {
        TransactionParams transactionParams = new TransactionParams.Builder()
                .merchantId(onlinePayment.getMerchant())
                .crc(onlinePayment.getCrcKey())
                .sessionId(onlinePayment.getId().toString())
                .amount(onlinePayment.getAmount())
                .currency(onlinePayment.getCurrency())
                .country("PL")
                .description(getDirectActivity().getCartSession().getCart().getId().toString())
                .email(getDirectActivity().getClient().getEmail())
                .client(getDirectActivity().getClient().getName())
                .phone(getDirectActivity().getClient().getPhone())
                .urlStatus(onlinePayment.getHookUrl())
                .language(Locale.getDefault().getLanguage())
                .timeLimit(10)
                .build();

        TrnDirectParams trnDirectParams = TrnDirectParams.create(transactionParams);

        trnDirectParams.setSandbox(false);

        startActivityForResult(TransferActivity.getIntentForTrnDirect(getDirectActivity(), trnDirectParams), 1236);
    }

    /**
     * Google Pay variant, built from merchant, amount and currency only, with a GooglePayCallback
     * holding the payment; request code 12361 is matched in handleP24Result.
     */
    private void payGooglePayP24(OnlinePayment onlinePayment) {
        GooglePayParams googlePayTransactionParams = GooglePayParams.create(
                onlinePayment.getMerchant(),
                onlinePayment.getAmount(),
                onlinePayment.getCurrency()
        ).setSandbox(false);

        startActivityForResult(
                GooglePayActivity.getStartIntent(
                        getDirectActivity(),
                        googlePayTransactionParams,
                        new GooglePayCallback(getDirectActivity(), onlinePayment)
                ),
                12361
        );
    }

    /**
     * Every activity result, whatever its request code, goes through the polling loader;
     * handleP24Result acts only on the two payment codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        showP24Loader(requestCode, resultCode, data);
    }

    /**
     * Four lines: name, full street, post code with city, and phone; a null address clears the
     * label.
     */
    private void bindAddress(TextView textView, Address address) {
        if (address != null) {
            textView.setText(address.getName() + '\n' + address.getFullStreet() + '\n' + address.getPostCode() + ' ' + address.getCity() + '\n' + address.getPhone());
        } else {
            textView.setText(null);
        }
    }

    /**
     * Delivery and catering need a delivery address on the session; every other mode passes. A
     * failure shows a snackbar and returns false.
     */
    private boolean validateAcceptCart() {
        if (mode == DirectMode.delivery) {
            if (getDirectActivity().getCartSession().getDeliveryAddress() == null) {
                getDirectApp().makeSnackbar(view, R.string.cart_details_delivery_error, Snackbar.LENGTH_LONG);
                return false;
            }
        } else if (mode == DirectMode.catering) {
            if (getDirectActivity().getCartSession().getDeliveryAddress() == null) {
                getDirectApp().makeSnackbar(view, R.string.cart_details_delivery_error, Snackbar.LENGTH_LONG);
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkExpiredToken(String errorCode, String errorMessage) {
        if (getDirectActivity() != null) {
            getDirectActivity().checkTokenExpired(errorMessage);
        }
    }

    /**
     * Caches the cost and the minimum order price in the session, where refreshSum and the
     * cart_price_low message read them.
     */
    @Override
    public void successDeliveryCost(DeliveryCost deliveryCost) {
        getDirectActivity().getCartSession().setDeliveryCost(deliveryCost.getCost());
        getDirectActivity().getCartSession().setMinDeliveryOrderPrice(deliveryCost.getMinDeliveryOrderPrice());
        refreshSum(getDirectActivity().getBistroLocation());
    }

    /**
     * Two codes get their own messages; any failure clears both cached values, so the totals no
     * longer include a delivery cost.
     */
    @Override
    public void failureDeliveryCost(String message, String errorCode) {
        if ("address_out_of_range".equals(errorCode)) {
            if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_details_address_out_of_range, Snackbar.LENGTH_SHORT);
            }
        } else if ("geocode_error".equals(errorCode)) {
            if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.cart_details_geo_code, Snackbar.LENGTH_SHORT);
            }
        }
        getDirectActivity().getCartSession().setDeliveryCost(null);
        getDirectActivity().getCartSession().setMinDeliveryOrderPrice(null);
        refreshSum(getDirectActivity().getBistroLocation());
    }

    @Override
    public void failureDeliveryCost(Throwable throwable) {
        // A failure with no server code clears the cache without a message.
        getDirectActivity().getCartSession().setDeliveryCost(null);
        getDirectActivity().getCartSession().setMinDeliveryOrderPrice(null);
        refreshSum(getDirectActivity().getBistroLocation());
    }

    @Override
    public void successGPayCart(OnlinePayment onlinePayment, BistroLocation bistroLocation) {
        if (isAdded()) {
            payGooglePayP24(onlinePayment);
        }
    }

    /**
     * Cancellation confirmed: the accept button returns, enabled, and the local cart status
     * becomes "open", so a recreated view no longer offers only cancellation.
     */
    @Override
    public void successOnlineCartPaymentCanceled() {
        cancelPaymentContainer.setVisibility(GONE);
        payAgainContainer.setVisibility(GONE);
        acceptContainer.setVisibility(VISIBLE);
        accept.setEnabled(true);

        getDirectActivity().getCartSession().getCart().setStatus("open");
    }

    /**
     * Token errors are left to checkTokenError; any other code shows the connection message.
     */
    @Override
    public void failedOnlineCartPaymentCanceled(String errorCode, String error) {
        if (!checkTokenError(errorCode)) {
            Utils.showSnackBarWithConnectionError(view, getDirectApp());
        }
    }

    @Override
    public void failureOnlineCartPaymentCanceled(Throwable throwable) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
        throwable.toString();
    }

    /**
     * Polls the cart every 2 seconds for up to 10 seconds after a payment screen returns,
     * then posts {@code dismiss}.
     */
    public class OnCartPullerHandler implements OnCartPulled {

        /**
         * Supplies the client, location, handler and token check for each pull.
         */
        private final DirectActivity activity;
        /**
         * Posted once when polling ends; showP24Loader supplies it to close the dialog and handle
         * the payment result.
         */
        private final Runnable dismiss;
        /**
         * Time of the first pull; every follow-up handler gets the same value, so the 10-second
         * limit counts from the start.
         */
        private final long startTime;

        public OnCartPullerHandler(DirectActivity activity, Runnable dismiss, long startTime) {
            this.activity = activity;
            this.dismiss = dismiss;
            this.startTime = startTime;
        }

        /**
         * The pulled cart is not inspected; polling ends only on timeout, a missing client or
         * location, or an empty or failed pull. A start at T and a success at T+9.5 s schedule one
         * more pull 2 s later, whose success then dismisses because 10 s have passed.
         */
        @Override
        public void successCart(Cart cart1, BistroLocation bistroLocation, Room room, Table table) {
            Client client = activity.getClient();
            BistroLocation bistroLocation1 = activity.getBistroLocation();

            if (client == null || bistroLocation1 == null || startTime + 10000L <= System.currentTimeMillis()) {
                activity.getHandler().post(dismiss);
            } else {
                // As an inner class the handler stores each scheduled call's subscription in the
                // enclosing fragment's field.
                activity.getHandler().postDelayed(() -> subscription = Service.getInstance().getCart(client, bistroLocation1, AnchorUtils.getClientId(activity), new OnCartPullerHandler(activity, dismiss, startTime)), 2000L);
            }
        }

        /**
         * Empty or failed pulls end polling at once.
         */
        @Override
        public void emptyCart(BistroLocation bistroLocation, Room room, Table table) {
            activity.getHandler().post(dismiss);
        }

        @Override
        public void failureCartPulled(Throwable throwable, BistroLocation bistroLocation, Room room, Table table) {
            activity.getHandler().post(dismiss);
        }

        @Override
        public void failureCartPulled(String errorCode, String error, BistroLocation bistroLocation, Room room, Table table) {
            activity.getHandler().post(dismiss);
        }

        @Override
        public DirectActivity getDirectActivity() {
            return activity;
        }

        /**
         * Token expiry is reported to the activity.
         */
        @Override
        public void checkExpiredToken(String errorCode, String error) {
            activity.checkExpiredToken(errorCode, error);
        }
    }

    /**
     * Shows a non-cancellable spinner while the cart is polled, then handles the payment result
     * once dismiss runs; returns without handling the result when the client or location is
     * missing.
     */
    private void showP24Loader(int requestCode, int resultCode, Intent data) {
        DirectActivity activity = getDirectActivity();
        Client client = activity.getClient();
        BistroLocation bistroLocation1 = activity.getBistroLocation();
        if (client == null || bistroLocation1 == null) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The isShowing check makes handleP24Result run at most once for this dialog, even if
        // dismiss were posted again.
        Runnable dismiss = () -> {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                handleP24Result(requestCode, resultCode, data);
            }
        };

        // The first pull starts at once, with the current time opening the 10-second window.
        subscription = Service.getInstance().getCart(client, bistroLocation1, AnchorUtils.getClientId(activity), new OnCartPullerHandler(activity, dismiss, System.currentTimeMillis()));
    }

    /**
     * Handles transfer (1236) and Google Pay (12361) results: success clears location and cart and
     * opens the order history; a failed, cancelled or non-OK result shows only cancel-payment and
     * cancels the pending payment.
     */
    private void handleP24Result(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1236) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // The parsed transfer result's isSuccess decides between the two outcomes.
                TransferResult transferResult = (TransferResult) a.parseResult(data);

                if (transferResult.isSuccess()) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_checkout_success, Snackbar.LENGTH_LONG);

                    DirectActivity activity = getDirectActivity();

                    Cart cart = activity.getCartSession().getCart();

                    // Same navigation as successCart for orders outside eating in.
                    activity.setBistroLocation(null);
                    activity.setCurrentCart(null);
                    activity.clearFragmentsBackStack();

                    activity.removeCategoriesFragmentFromLeftFrame(activity.getSupportFragmentManager());

                    activity.addFragment(new MyAccountFragment());

                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                    orderHistoryDetailsFragment.setUUID(cart.getId());

                    activity.addFragment(orderHistoryDetailsFragment);
                    activity.setVisibleOfCartButton(View.GONE);
                } else {
                    acceptContainer.setVisibility(GONE);
                    cancelPaymentContainer.setVisibility(VISIBLE);
                    payAgainContainer.setVisibility(GONE);

                    cancelPayment();
                }
            } else {
                // Any result code other than RESULT_OK is also treated as a failed payment.
                acceptContainer.setVisibility(GONE);
                cancelPaymentContainer.setVisibility(VISIBLE);
                payAgainContainer.setVisibility(GONE);

                cancelPayment();
            }
        } else if (requestCode == 12361) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                GooglePayResult googlePayResult = (GooglePayResult) a.parseResult(data);

                // Mirrors the transfer branch, but the outcome is decided by isCompleted.
                if (googlePayResult.isCompleted()) {
                    getDirectApp().makeSnackbar(view, R.string.cart_details_checkout_success, Snackbar.LENGTH_LONG);

                    DirectActivity activity = getDirectActivity();

                    Cart cart = activity.getCartSession().getCart();

                    activity.setBistroLocation(null);
                    activity.setCurrentCart(null);
                    activity.clearFragmentsBackStack();

                    activity.removeCategoriesFragmentFromLeftFrame(activity.getSupportFragmentManager());

                    activity.addFragment(new MyAccountFragment());

                    OrderHistoryDetailsFragment orderHistoryDetailsFragment = new OrderHistoryDetailsFragment();
                    orderHistoryDetailsFragment.setUUID(cart.getId());

                    activity.addFragment(orderHistoryDetailsFragment);
                    activity.setVisibleOfCartButton(View.GONE);
                } else {
                    acceptContainer.setVisibility(GONE);
                    cancelPaymentContainer.setVisibility(VISIBLE);
                    payAgainContainer.setVisibility(GONE);

                    cancelPayment();
                }
            } else {
                acceptContainer.setVisibility(GONE);
                cancelPaymentContainer.setVisibility(VISIBLE);
                payAgainContainer.setVisibility(GONE);

                cancelPayment();
            }
        }
    }

    /**
     * Eat-in orders get their own wording for the accepted-item error.
     */
    private int getAcceptedItemErrorId() {
        return mode == DirectMode.in_restaurant ? R.string.accepted_item_error_in_restaurant : R.string.accepted_item_error;
    }
}
