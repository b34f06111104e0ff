/*
 * Shows the main menu buttons and reports each choice to the host activity through
 * OnMainMenuItemSelected, as a MainButtonType plus an optional id. Each click handler works in the
 * same order: it notifies the listener, then selectInNavigation clears every button highlight and
 * marks the choice in the activity's navigation view, and then the handler selects its own button.
 * checkItem runs those handlers from code, with or without an id, and checkWhichButtonIsSelected
 * reads back the current highlight. The listener is set in onCreate and the views are bound in
 * onCreateView, so both must happen before any handler runs.
 */
package com.galridex.galridex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.R;
import com.galridex.galridex.utils.Utils;

public class MainFragment extends DirectAbstractFragment {

    /**
     * Each constant stores its declaration position as its value, from browse at 0 to add_points
     * at 5. selectInNavigation passes this number to the activity as the navigation item index.
     */
    public enum MainButtonType {
        browse(0),
        promotions(1),
        loyalty_card(2),
        in_restaurant(3),
        reservation(4),
        add_points(5);

        private final int value;

        MainButtonType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @BindView(R.id.browse)
    View browseButton;
    @BindView(R.id.browse_image)
    ImageView browseImage;
    @BindView(R.id.promotions)
    View promotionsButton;
    @BindView(R.id.loyalty_card)
    View loyaltyCardButton;
    @BindView(R.id.in_restaurant)
    View inRestaurantButton;
    @BindView(R.id.booking)
    View bookingButton;

    /**
     * Set from the host activity in onCreate, so no handler can run before onCreate.
     */
    public OnMainMenuItemSelected listener;

    /**
     * Callers set this before the view is created to skip the automatic browse selection.
     * onCreateView resets it.
     */
    public boolean isFromNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignment compiles only because getDirectActivity returns an
        // OnMainMenuItemSelected, so the host activity receives every selection.
        listener = getDirectActivity();

    }

    public void setFromNotification(boolean fromNotification) {
        isFromNotification = fromNotification;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before checkItem below, because the handlers use the bound button
        // fields.
        ButterKnife.bind(this, view);

        // If the activity has a left frame and the fragment was not opened from a notification,
        // browse is selected at once, and the listener is notified too. For example, with
        // hasLeftFrame true and isFromNotification false, onBrowseClick runs.
        if (getDirectActivity().hasLeftFrame() && !isFromNotification) {
            checkItem(MainButtonType.browse);
        }

        // Reset so that a later recreation of the view, not driven by a notification, selects
        // browse again.
        isFromNotification = false;
        getDirectActivity().setVisibleOfCartButton(View.GONE);

        return view;
    }


    @OnClick({R.id.browse, R.id.browse_image})
    public void onBrowseClick() {
        // This is the only no-argument handler that sends an id, which it reads from
        // Utils.getBusinessId. The other no-argument handlers send null.
        listener.onMainItemSelected(MainButtonType.browse, Utils.getBusinessId(getDirectActivity()));
        // selectInNavigation deselects every button, so setSelected(true) has to follow it or the
        // new highlight would be wiped.
        selectInNavigation(MainButtonType.browse);
        browseButton.setSelected(true);
    }

    /**
     * Used by checkItem to send an explicit id instead of the one from Utils.getBusinessId.
     */
    public void onBrowseClick(String businessId) {
        listener.onMainItemSelected(MainButtonType.browse, businessId);
        selectInNavigation(MainButtonType.browse);
        browseButton.setSelected(true);
    }

    @OnClick({R.id.promotions, R.id.promotions_image})
    public void onPromotionsClick() {
        listener.onMainItemSelected(MainButtonType.promotions, null);
        selectInNavigation(MainButtonType.promotions);
        promotionsButton.setSelected(true);
    }

    public void onPromotionsClick(String businessId) {
        listener.onMainItemSelected(MainButtonType.promotions, businessId);
        selectInNavigation(MainButtonType.promotions);
        promotionsButton.setSelected(true);
    }

    @OnClick({R.id.loyalty_card, R.id.loyalty_card_image})
    public void onLoyaltyCardClick() {
        listener.onMainItemSelected(MainButtonType.loyalty_card, null);
        selectInNavigation(MainButtonType.loyalty_card);
        loyaltyCardButton.setSelected(true);
    }

    @OnClick(R.id.in_restaurant)
    public void onInRestaurantClick() {
        listener.onMainItemSelected(MainButtonType.in_restaurant, null);
        selectInNavigation(MainButtonType.in_restaurant);
        inRestaurantButton.setSelected(true);
    }

    /**
     * in_restaurant_image may be absent from the layout, so this handler is wired only when that
     * view exists.
     */
    @Optional
    @OnClick(R.id.in_restaurant_image)
    public void onInRestaurantImageClick() {
        listener.onMainItemSelected(MainButtonType.in_restaurant, null);
        selectInNavigation(MainButtonType.in_restaurant);
        inRestaurantButton.setSelected(true);
    }

    @OnClick(R.id.booking)
    public void onBookingClick() {
        listener.onMainItemSelected(MainButtonType.reservation, null);
        selectInNavigation(MainButtonType.reservation);
        bookingButton.setSelected(true);
    }

    public void onBookingClick(String businessId) {
        listener.onMainItemSelected(MainButtonType.reservation, businessId);
        selectInNavigation(MainButtonType.reservation);
        bookingButton.setSelected(true);
    }

    /**
     * Sends add_points to the listener, but highlights the loyalty card both in the navigation
     * view and on screen.
     */
    @Optional
    @OnClick(R.id.btn_add_points)
    public void onAddPointsClick() {
        listener.onMainItemSelected(MainButtonType.add_points, null);
        selectInNavigation(MainButtonType.loyalty_card);
        loyaltyCardButton.setSelected(true);
    }

    /**
     * Marks index.getValue() in the activity's navigation view while the activity is attached,
     * then deselects all five button views, so callers must set their own button afterwards. The
     * button fields are used without null checks, so this must only run while the views are bound.
     */
    public final void selectInNavigation(final MainButtonType index) {
        if(getDirectActivity() != null){
            getDirectActivity().setSelectedInNavigationView(index.getValue(), true);
        }

        browseButton.setSelected(false);
        promotionsButton.setSelected(false);
        inRestaurantButton.setSelected(false);
        loyaltyCardButton.setSelected(false);
        bookingButton.setSelected(false);
    }

    /**
     * Runs the no-argument handler for a type as if the user had tapped it. add_points has no
     * case, so passing it does nothing.
     */
    public void checkItem(final MainButtonType type) {
        switch (type) {
            case browse:
                onBrowseClick();
                break;
            case promotions:
                onPromotionsClick();
                break;
            case loyalty_card:
                onLoyaltyCardClick();
                break;
            case in_restaurant:
                onInRestaurantClick();
                break;
            case reservation:
                onBookingClick();
                break;
        }

    }

    /**
     * Forwards the given id to the browse, promotions and reservation handlers. loyalty_card and
     * in_restaurant ignore it and send null, and add_points does nothing.
     */
    public void checkItem(final MainButtonType type, String notificationId) {
        switch (type) {
            case browse:
                onBrowseClick(notificationId);
                break;
            case promotions:
                onPromotionsClick(notificationId);
                break;
            case loyalty_card:
                onLoyaltyCardClick();
                break;
            case in_restaurant:
                onInRestaurantClick();
                break;
            case reservation:
                onBookingClick(notificationId);
                break;
        }

    }

    /**
     * Checks the buttons in a fixed order and returns the first selected one, so browse wins if
     * several are selected. The null checks cover the time after unbind clears the fields. Returns
     * null if nothing is selected or the views are gone.
     */
    public MainButtonType checkWhichButtonIsSelected() {
        if (browseButton != null && browseButton.isSelected()){
            return MainButtonType.browse;
        }
        else if (promotionsButton != null && promotionsButton.isSelected()) {
            return MainButtonType.promotions;
        }
        else if (loyaltyCardButton != null && loyaltyCardButton.isSelected()) {
            return MainButtonType.loyalty_card;
        }
        else if (inRestaurantButton != null && inRestaurantButton.isSelected()) {
            return MainButtonType.in_restaurant;
        }
        else if (bookingButton != null && bookingButton.isSelected()) {
            return MainButtonType.reservation;
        }
        return null;
    }



}
