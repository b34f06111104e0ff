/*
 * Shows the signed-in client's loyalty cards and the card number with a scannable code image, and
 * opens an add-points dialog and an info dialog. onCreateView binds the views and registers a
 * receiver for the refresh_loyalty_card action, then onViewCreated calls fetchLoyaltyCard. With a
 * client, fetchLoyaltyCard asks Service for the user and the cards, and the results arrive through
 * the OnUserFetched and OnLoyaltyCardPulled callbacks; without one, it shows a temporary card
 * built from a stored short id. Pull-to-refresh and the broadcast both rerun fetchLoyaltyCard,
 * onDestroyView unregisters the receiver and onDestroy disposes the pending requests.
 */
package com.galridex.galridex.loyaltycard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.locations.LoyaltyCardBistroLocation;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCard;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCardContainer;
import com.galridex.galridex.api.beans.loyaltycards.LoyaltyCardType;
import com.galridex.galridex.api.interfaces.OnLoyaltyCardPulled;
import com.galridex.galridex.api.interfaces.OnUserFetched;
import com.galridex.galridex.api.interfaces.OnUserPhoneUpdated;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.zxing.WriterException;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

public class LoyaltyCardFragment extends DirectAbstractFragment implements OnLoyaltyCardPulled, SwipeRefreshLayout.OnRefreshListener,
                                                                           OnUserFetched, OnUserPhoneUpdated {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.imageQR)
    ImageView imageQR;

    @BindView(R.id.card_number)
    TextView textView;

    @BindView(R.id.card_number_desc)
    TextView cardNumberDescTextView;

    @BindView(R.id.card_number_title)
    TextView cardNumberTitleTextView;

    @BindView(R.id.your_cards_title)
    TextView yourCardsTitleTextView;

    @BindView(R.id.table_layout_loyalty_card)
    TableLayout loyaltyCardTableLayout;

    @BindView(R.id.btn_add_points)
    CardView addPointsView;

    @BindView(R.id.barcode_switch)
    SwitchCompat barcodeSwitch;

    /**
     * Last number given to loadCardNumber; the barcode switch listener regenerates the image from
     * it, so it stays null until a number has loaded.
     */
    public String number;
    /**
     * Root view from onCreateView; fetchLoyaltyCard looks up tv_client_not_found in it and the
     * connection snackbars attach to it.
     */
    public View view;
    /**
     * Set once userFetched has triggered editPhone; while true, fetchLoyaltyCard no longer
     * requests the user and userFetched does not prompt again.
     */
    public boolean askUser = false;
    /**
     * Cleared by the first loadCardNumber call that has an activity, so later refreshes keep the
     * number and image already shown.
     */
    public boolean isQRCodeUnloaded = true;
    /**
     * Holds the latest getUser request so onDestroy can dispose it.
     */
    public Disposable clientSubscription;
    /**
     * Kept from onCreateView because createCardView inflates card and location rows with it after
     * the view exists.
     */
    public LayoutInflater inflater;

    /**
     * When set before the view is created, onViewCreated opens the add-points dialog right after
     * starting the fetch; the no-client branch of fetchLoyaltyCard resets it to false.
     */
    public boolean openScanner = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_loyalty_card, container, false);
        this.inflater = inflater;

        // Binding must come before the listener setup below, since swipeRefreshLayout and
        // barcodeSwitch are null until bound.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_loyalty_card");

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action; this registration
        // pairs with the unregister in onDestroyView.
        ContextCompat.registerReceiver(getDirectActivity(),
                broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Toggling the switch regenerates the image for the current number, and generateQR reads
        // the switch state when it builds the bitmap.
        barcodeSwitch.setOnCheckedChangeListener((compoundButton, b) -> generateQR(number, getDirectActivity()));

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fetchLoyaltyCard();
        // Lets a caller ask for the add-points dialog as soon as the screen appears, without
        // waiting for the card data.
        if (openScanner) {
            addPoints();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches the registration in onCreateView, so each created view registers and unregisters
        // the receiver exactly once.
        getDirectActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        // subscription is not declared in this class, so it comes from DirectAbstractFragment;
        // fetchLoyaltyCard stores the card request in it.
        if (subscription != null)
            subscription.dispose();

        if (clientSubscription != null)
            clientSubscription.dispose();

        super.onDestroy();
    }

    /**
     * With a client, the refresh spinner keeps running until a card callback stops it; without
     * one, it stops at once, and the card number title and description switch to the
     * temporary-card texts.
     */
    public final void fetchLoyaltyCard() {
        final Client client = getDirectActivity().getClient();
        if (client != null) {
            view.findViewById(R.id.tv_client_not_found).setVisibility(View.GONE);
            // Once askUser is set, refreshes fetch only the cards and no longer reload the user
            // profile.
            if(!askUser)
                clientSubscription = Service.getInstance().getUser(getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this);
            subscription = Service.getInstance().getLoyaltyCard(client, Utils.getBusinessId(getDirectActivity()),
                    Utils.getBusinessType(getDirectActivity()), AnchorUtils.getClientId(getDirectActivity()), this);
            addPointsView.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            openScanner = false;
            addPointsView.setVisibility(View.GONE);

            if (isQRCodeUnloaded) {
                // Left-pads the stored short_id with zeros to six characters, so "42" becomes
                // "000042" and the number "B000042"; ids of six or more characters stay unchanged,
                // and an empty id loads no number or image.
                StringBuilder shortID = new StringBuilder(getDirectActivity().getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE).getString("short_id", ""));
                if (shortID.length() > 0) {
                    int length = shortID.length();
                    if (length < 6) {
                        for (int i = 0; i < 6 - length; i++) {
                            shortID.insert(0, "0");
                        }
                    }
                    loadCardNumber("B" + shortID, getDirectActivity());
                }
            }

            cardNumberTitleTextView.setText(R.string.temporary_card);
            cardNumberTitleTextView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            cardNumberDescTextView.setText(R.string.temporary_card_desc);
            cardNumberDescTextView.setVisibility(View.VISIBLE);
        }
    }

    ///loyalty card
    @Override
    public void successLoyaltyCardPulled(final LoyaltyCardContainer result) {
        addPointsView.setVisibility(View.GONE);
        if (result != null && result.getLoyaltyCards() != null) {
            createCardView(result.getLoyaltyCards());

            if (!result.getLoyaltyCards().isEmpty()) {
                yourCardsTitleTextView.setVisibility(View.VISIBLE);
            } else {
                yourCardsTitleTextView.setVisibility(View.GONE);
            }
            cardNumberTitleTextView.setVisibility(View.VISIBLE);

            if (isQRCodeUnloaded)
                loadCardNumber(result.getLoyaltyCardNumber(), getDirectActivity());
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void failureLoyaltyCardPulled(final String code, final String message) {
        // checkTokenError comes from the base fragment and receives only the server message.
        checkTokenError(message);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void failureLoyaltyCardPulled(final Throwable e) {
        swipeRefreshLayout.setRefreshing(false);
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void onRefresh() {
        fetchLoyaltyCard();
    }

    /**
     * A null number leaves everything unchanged. With a null activity the number text is still
     * shown, but no image is generated and isQRCodeUnloaded stays true, so a later load can still
     * produce the image.
     */
    public final void loadCardNumber(String number, final DirectActivity activity) {
        if (number == null)
            return;

        this.number = number;
        textView.setVisibility(View.VISIBLE);
        textView.setText(number);

        if (activity == null)
            return;

        generateQR(number, activity);
        isQRCodeUnloaded = false;
    }

    /**
     * Encodes on a new background thread and posts the bitmap to the UI thread; if no bitmap comes
     * back or the activity is destroyed by then, the image view keeps its previous state. A
     * WriterException is caught inside the thread and never reaches the caller.
     */
    public final void generateQR(String number, DirectActivity activity) {
        new Thread(() -> {
            try {
                Bitmap bitmap = Utils.generateBitmap(number, activity.getResources().getDisplayMetrics().density,
                        barcodeSwitch.isChecked());
                if (bitmap != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(() -> {
                        imageQR.setImageBitmap(bitmap);
                        imageQR.setVisibility(View.VISIBLE);
                    });
                }
            } catch (WriterException e) {
                e.toString();
            }
        }).start();
    }

    /**
     * Clears the table and rebuilds it on every call. The default-locale number format prints
     * points such as 1234.5 as "1,234.5" in a US locale.
     */
    public final void createCardView(List<LoyaltyCard> loyaltyCardList) {
        loyaltyCardTableLayout.removeAllViews();
        DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getNumberInstance();
        for (LoyaltyCard card : loyaltyCardList) {
            View loyaltyCardView = inflater.inflate(R.layout.view_loyalty_card, loyaltyCardTableLayout, false);

            TextView businessNameTextView = loyaltyCardView.findViewById(R.id.business_name);
            TextView pointsTextView = loyaltyCardView.findViewById(R.id.points_count);
            TextView discountsSumTextView = loyaltyCardView.findViewById(R.id.discounts_sum);
            TextView pointsCountLabelTextView = loyaltyCardView.findViewById(R.id.points_count_label);
            TextView discountsSumLabelTextView = loyaltyCardView.findViewById(R.id.discounts_sum_label);
            TableLayout loyaltyCardLocationTable = loyaltyCardView.findViewById(R.id.table_layout_locations);

            // Each card gets one row per location; a card with no locations gets no rows.
            for (LoyaltyCardBistroLocation loc : card.getLocations()) {
                View locationView = inflater.inflate(R.layout.view_loyalty_card_location, loyaltyCardLocationTable, false);

                TextView locationNameTextView = locationView.findViewById(R.id.location_name);
                ImageView locationAvatarImageView = locationView.findViewById(R.id.location_avatar);
                TextView addressTextView = locationView.findViewById(R.id.address);

                locationNameTextView.setText(loc.getName());

                String addressLine = loc.formatAddressLineStreet();
                if (addressLine.isEmpty()) {
                    addressTextView.setVisibility(View.GONE);
                } else {
                    addressTextView.setText(addressLine);
                }

                // These header changes run once per location, so a card without locations leaves
                // the business name view and the card number alignment as they were.
                locationAvatarImageView.setVisibility(View.GONE);

                businessNameTextView.setVisibility(View.VISIBLE);
                businessNameTextView.setText(getString(R.string.app_name).toUpperCase());

                setCardNumberAndTitleGravity_LEFT();

                loyaltyCardLocationTable.addView(locationView);
            }

            if (hasPoints(card)) {
                pointsTextView.setText(decimalFormat.format(card.getPoints()));
                pointsTextView.setVisibility(View.VISIBLE);
                pointsCountLabelTextView.setVisibility(View.VISIBLE);
            } else {
                pointsTextView.setVisibility(View.GONE);
                pointsCountLabelTextView.setVisibility(View.GONE);
            }

            if (hasOrdersCount(card)) {
                discountsSumTextView.setText(String.valueOf(card.getOrdersCount()));
                discountsSumTextView.setVisibility(View.VISIBLE);
                discountsSumLabelTextView.setVisibility(View.VISIBLE);
                discountsSumLabelTextView.setText(getString(R.string.loyalty_card_orders_counts));
            } else {
                discountsSumTextView.setVisibility(View.GONE);
                discountsSumLabelTextView.setVisibility(View.GONE);
            }

            // A card is attached only if it has a business name or a location, and also has points
            // or a positive order count; a card that fails either test is built but never added.
            if (hasNameOrLocationToShow(card) && (hasPoints(card) || hasOrdersCount(card))) {
                loyaltyCardTableLayout.addView(loyaltyCardView);
            }
        }
    }

    /**
     * setPadding takes pixels, so the 80 of left padding scales differently on each screen
     * density.
     */
    public final void setCardNumberAndTitleGravity_LEFT() {
        cardNumberTitleTextView.setPadding(80,0,0,0);
        textView.setPadding(80,0,0,0);
        cardNumberTitleTextView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        cardNumberTitleTextView.setGravity(Gravity.LEFT);
        textView.setGravity(Gravity.LEFT);
    }

    /**
     * Returns false only when the name equals one of the two literal names; a null name counts as
     * having a name.
     */
    public final boolean hasBusinessName(LoyaltyCard card) {
        return !("Biznes podstawowy".equals(card.getBusinessName()) || "Basic business".equals(card.getBusinessName()));
    }

    public final boolean hasNameOrLocationToShow(LoyaltyCard card) {
        // A card with no locations is shown only when its business name counts.
        return hasBusinessName(card) || !card.getLocations().isEmpty();
    }

    /**
     * A null type list means no points; otherwise any of count_points, credit or subscription
     * enables the points field.
     */
    public final boolean hasPoints(LoyaltyCard card) {
        return card.getTypes() != null && (
                card.getTypes().contains(LoyaltyCardType.count_points) ||
                        card.getTypes().contains(LoyaltyCardType.credit) ||
                        card.getTypes().contains(LoyaltyCardType.subscription));
    }

    public final boolean hasOrdersCount(LoyaltyCard card) {
        // A count of zero or below hides the order count field and its label.
        return card.getOrdersCount() > 0;
    }

    /**
     * Passes the points to the dialog under the "points" key together with this fragment; nothing
     * is shown while the fragment has no fragment manager.
     */
    public void showAddedPointsDialog(double points) {
        BarcodeDialogFragment barcodeDialogFragment = new BarcodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("points", points);
        barcodeDialogFragment.setArguments(bundle);
        barcodeDialogFragment.setLoyaltyCardFragment(this);
        if (getFragmentManager() != null) {
            barcodeDialogFragment.show(getFragmentManager(),
                    BarcodeDialogFragment.class.getName());
        }
    }

    public final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Repeats the receiver's filter, so any other action is ignored.
            if ("refresh_loyalty_card".equals(intent.getAction()))
                onRefresh();

        }
    };

    @OnClick(R.id.btn_add_points)
    public void addPoints() {
        BarcodeDialogFragment barcodeDialogFragment = new BarcodeDialogFragment();
        barcodeDialogFragment.setLoyaltyCardFragment(this);
        if (getFragmentManager() != null) {
            barcodeDialogFragment.show(getFragmentManager(),
                    BarcodeDialogFragment.class.getName());
        }
    }

    @OnClick(R.id.btn_info)
    public void info() {
        if (getFragmentManager() != null) {
            InfoCardDialogFragment infoCardDialogFragment = new InfoCardDialogFragment();
            infoCardDialogFragment.show(getFragmentManager(),
                    InfoCardDialogFragment.class.getName());
        }
    }

    @Override
    public void onLogged() {
        if (getDirectActivity().getMainFragment() != null) {
            getDirectActivity().getMainFragment().onBrowseClick();
        }
    }

    @Override
    public void checkExpiredToken(String code, String message) {
        getDirectActivity().checkTokenExpired(message);
    }

    public void setOpenScanner(boolean openScanner) {
        this.openScanner = openScanner;
    }

    @Override
    public void userFetched(Client client) {
        if (client != null) {
            final Client actualClient = getDirectActivity().getClient();
            actualClient.setName(client.getName());
            actualClient.setPhone(client.getPhone());
            getDirectActivity().setClient(actualClient);
            getDirectActivity()
                    .getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                    .edit()
                    .putString(getString(R.string.app_name), Service.getInstance().getGson()
                            .toJson(actualClient)).apply();
            if(!askUser && TextUtils.isEmpty(actualClient.getPhone())) {
                editPhone();
                askUser = true;
            }
        }
    }

    @Override
    public void failure(final Throwable errorCode) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
    }

    @Override
    public void userPhoneUpdated() {
        // Fetches the user again so that userFetched stores the updated phone.
        clientSubscription = Service.getInstance().getUser(getDirectActivity().getClient(), AnchorUtils.getClientId(getDirectActivity()), this);
    }

    public final void editPhone() {
    }

    @Override
    public void failed(String errorCode, String errorMessage) {
    }
}
