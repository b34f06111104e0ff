/*
 * Shows one restaurant location while the user is inside it. At the top is a pager of location
 * details and a parallax header image; below are buttons to browse the menu and to call a waiter.
 * The waiter call runs through Service and comes back through the OnCallWaiter callbacks. The
 * callWaiterClicked flag and the activity's last-call time together stop repeated requests. The
 * pager adapter may own a map view, so the fragment passes its lifecycle events on to that view.
 * When the cart is cleared, navigation goes back to the in-restaurant screen.
 */
package com.galridex.galridex.inrestaurant;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galridex.galridex.DirectAbstractFragment;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.beans.locations.BistroLocation;
import com.galridex.galridex.api.interfaces.OnCallWaiter;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.locations.LocationDetailsPagerAdapter;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.AnchorUtils;
import com.galridex.galridex.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

public class InRestaurantLocationFragment extends DirectAbstractFragment implements OnCallWaiter, OnCartClearedListener {

    /**
     * 120 000 ms, which is two minutes. It serves both as the minimum gap between waiter calls and
     * as how long the button stays hidden after a call succeeds.
     */
    public final static int CALL_WAITER_DELAY = 120 * 1000;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.call_waiter)
    CardView callWaiterButton;

    @BindView(R.id.location_image)
    ImageView image;

    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;

    @BindView(R.id.header)
    View header;

    @BindView(R.id.description_container)
    LinearLayout layout;

    public View view;
    public LocationDetailsPagerAdapter locationDetailsPagerAdapter;
    /**
     * Set to true when a request is sent. Each of the three result callbacks sets it back to
     * false, so taps made while a request is in flight are ignored.
     */
    public boolean callWaiterClicked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inrestaurant_location, container, false);
        ButterKnife.bind(this, view);

        BistroLocation bistroLocation = getDirectActivity().getBistroLocation();
        // savedInstanceState is passed to the adapter, which may need it to restore the map view
        // it creates.
        locationDetailsPagerAdapter = new LocationDetailsPagerAdapter(bistroLocation, mode, savedInstanceState, getDirectActivity(), viewPager);
        viewPager.setAdapter(locationDetailsPagerAdapter);

        // pin the description container once scrolled past maxY and move the header at half speed
        scrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabsTranslationY;

                // The container stays still until y reaches maxY, then moves down as far as y goes
                // past it. For example, with maxY 300, y 350 shifts it by 50.
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                layout.setTranslationY(tabsTranslationY);
                // y / 2 is integer division, done before the conversion to float, so y 51 moves
                // the header by 25.
                header.setTranslationY(y / 2);
            }
        });

        DirectApplication.imageLoader.displayImage(bistroLocation.getImageBigPath(), image);
        return view;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map view may not exist, for instance when no page with a map has been created, so
        // each lifecycle call forwards only when getMapView() is not null.
        if(locationDetailsPagerAdapter.getMapView() != null ) {
            locationDetailsPagerAdapter.getMapView().onLowMemory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationDetailsPagerAdapter.getMapView() != null) {
            locationDetailsPagerAdapter.getMapView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationDetailsPagerAdapter.getMapView() != null) {
            locationDetailsPagerAdapter.getMapView().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationDetailsPagerAdapter.getMapView() != null) {
            locationDetailsPagerAdapter.getMapView().onDestroy();
        }
    }

    @OnClick(R.id.left)
    public void left() {
        int currentItem = viewPager.getCurrentItem();

        // Wraps around: from the first page it jumps to the last one, or stays at 0 when there is
        // no adapter.
        if(currentItem == 0) {
            viewPager.setCurrentItem(viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() -1 : 0, true);
        } else {
            viewPager.setCurrentItem(--currentItem, true);
        }
    }

    @OnClick(R.id.right)
    public void right() {
        int currentItem = viewPager.getCurrentItem();
        // Wraps from the last page back to 0. Without an adapter it just moves forward by one.
        if(viewPager.getAdapter() != null && currentItem == viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(0, true);
        } else {
            viewPager.setCurrentItem(++currentItem, true);
        }
    }

    @OnClick(R.id.add_items)
    public void onAddItemsClick() {
        DirectActivity directActivity = getDirectActivity();
        if (directActivity != null) {
            // Opens the menu in in_restaurant mode with this fragment's room and table, so items
            // are ordered for that table.
            CategoriesFragment categoriesFragment = new CategoriesFragment();
            categoriesFragment.setMode(DirectMode.in_restaurant);
            categoriesFragment.setRoom(getRoom());
            categoriesFragment.setTable(getTable());
            directActivity.addFragment(categoriesFragment);
        }
    }

    @OnClick(R.id.call_waiter)
    public void onCallWaiterClick() {
        if(callWaiterClicked) {
            return;
        }

        // A waiter call needs a logged-in client; a null client shows the login hint instead.
        Client client = getDirectActivity().getClient();

        if (client != null) {
            // Allowed if there was never a call, or if more than CALL_WAITER_DELAY has passed. For
            // example, a last call 90 s ago gives 90 000 ms, which is not greater than 120 000, so
            // the time-error snackbar is shown.
            if (getDirectActivity().getLastCallWaiterCalendar() == null ||
                    (Calendar.getInstance().getTimeInMillis() - getDirectActivity().getLastCallWaiterCalendar().getTimeInMillis() > CALL_WAITER_DELAY)) {
                callWaiterClicked = true;
                // This fragment receives the result through the OnCallWaiter callbacks below.
                subscription = Service.getInstance().callWaiter(getTable(), client, AnchorUtils.getClientId(getDirectActivity()), this);
            } else {
                getDirectApp().makeSnackbar(view, R.string.cannot_call_waiter_table_time_error, Snackbar.LENGTH_LONG);
            }
        } else {
            // ask the user to log in
            getDirectApp().makeSnackbar(view, R.string.login_info, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void successCallWaiter() {
        callWaiterButton.setVisibility(View.GONE);
        // Brings the button back after the same delay. It checks for null because the binding's
        // unbind sets callWaiterButton to null.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(callWaiterButton != null) {
                    callWaiterButton.setVisibility(View.VISIBLE);
                }
            }
        }, CALL_WAITER_DELAY);

        // The call time that the cooldown check reads is recorded only when getDirectApp() is not
        // null.
        if (getDirectApp() != null) {
            getDirectActivity().setLastCallWaiterCalendar(Calendar.getInstance());
            getDirectApp().makeSnackbar(view, R.string.in_restaurant_call_waiter_success, Snackbar.LENGTH_LONG);
        }
        callWaiterClicked = false;
    }

    @Override
    public void failedCallWaiter(String errorCode, String message) {
        // The failure snackbar is shown only when checkTokenError(errorCode) returns false.
        if (!checkTokenError(errorCode)) {
            if (getDirectApp() != null) {
                getDirectApp().makeSnackbar(view, R.string.in_restaurant_call_waiter_failed, Snackbar.LENGTH_LONG);
            }
        }
        callWaiterClicked = false;
    }

    @Override
    public void failureCallWaiter(Throwable t) {
        Utils.showSnackBarWithConnectionError(view, getDirectApp());
        // The flag is reset on a network failure too; otherwise the button would ignore taps from
        // then on.
        callWaiterClicked = false;
    }

    @Override
    public void checkExpiredToken(String code, String message) {
        getDirectActivity().checkTokenExpired(message);
    }

    @Override
    public void onCartCleared() {
        DirectActivity directActivity = getDirectActivity();
        // The back stack is cleared first, so the in-restaurant fragment opens with no older
        // screens beneath it.
        directActivity.clearFragmentsBackStack();
        directActivity.openInRestaurantFragment();
    }

}
