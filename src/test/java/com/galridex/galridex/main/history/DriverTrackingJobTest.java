package com.galridex.galridex.main.history;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.HostMap;
import com.galridex.galridex.R;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.cart.CartAddressListFragment;
import com.galridex.galridex.cart.CartDetailsFragment;
import com.galridex.galridex.cart.CartFragment;
import com.galridex.galridex.cart.TimeDialog;
import com.galridex.galridex.main.address.EditAddressFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import static com.galridex.galridex.AppHost.await;
import static com.galridex.galridex.AppHost.click;
import static com.galridex.galridex.AppHost.clickRow;
import static com.galridex.galridex.AppHost.current;
import static com.galridex.galridex.AppHost.find;
import static com.galridex.galridex.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driver tracking: a delivery order placed through the cart screens, then (the stand-in's
 * clock moved on to "on the way") its details show the status and the map's markers. The Maps SDK
 * draws nothing here: the screen's onMapReady is handed a map that records its markers.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTrackingJobTest {

    private static final String HARBOUR = "Galley Bistro Harbour";

    @Before
    public void deviceLikeHost() {
        AppHost.deviceLikeClockAndSpinners();
    }

    @After
    public void defaultSpinners() {
        AppHost.defaultSpinners();
    }

    /**
     * After a delivery checkout the order's details open; twenty minutes on, a refresh shows
     * "On the way" and the map marks the restaurant, the client and the driver at the first node of
     * the route (two fifths of the way from the restaurant at 51.84/14.646 to Harbour Street).
     */
    @Test
    public void deliveryOrderShowsTheDriverOnTheMap() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Delivery Guest");
        click(activity, R.id.browse);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains(HARBOUR));
        clickRow(activity, HARBOUR);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Drinks"));
        clickRow(activity, "Drinks");
        AppHost.waitUntil(() -> current(activity) instanceof ItemsFragment && AppHost.visibleTexts(activity).contains("Cola"));
        for (int i = 0; i < 5; i++) {
            int count = i;
            row(activity, "Cola").findViewById(R.id.add_to_cart).performClick();
            AppHost.waitUntil(() -> activity.getCurrentCart() != null && activity.getCurrentCart().getCartItemSize() > count);
            AppHost.idle(100);
        }
        AppHost.waitUntil(() -> activity.getCurrentCart() != null && activity.getCurrentCart().getCartItemSize() == 5);

        shadowOf(activity).clickMenuItem(R.id.cart);
        AppHost.waitUntil(() -> current(activity) instanceof CartFragment && AppHost.visibleTexts(activity).contains("Cola"));
        click(activity, R.id.submit);
        AppHost.waitUntil(() -> current(activity) instanceof CartDetailsFragment);
        choose(activity.findViewById(R.id.target), DirectMode.delivery);
        choose(activity.findViewById(R.id.payment_type), PaymentType.cash);

        click(activity, R.id.row_address);
        AppHost.waitUntil(() -> current(activity) instanceof CartAddressListFragment);
        click(activity, R.id.fab);
        AppHost.waitUntil(() -> current(activity) instanceof EditAddressFragment);
        View form = current(activity).getView();
        ((TextView) form.findViewById(R.id.name)).setText("Home");
        ((TextView) form.findViewById(R.id.street)).setText("Harbour Street");
        ((TextView) form.findViewById(R.id.building_number)).setText("5");
        ((TextView) form.findViewById(R.id.postal_code)).setText("65-001");
        ((TextView) form.findViewById(R.id.city)).setText("Nordhaven");
        ((TextView) form.findViewById(R.id.phone)).setText("500600700");
        click(activity, R.id.save);
        AppHost.waitUntil(() -> current(activity) instanceof CartAddressListFragment && AppHost.visibleTexts(activity).contains("Home"));
        clickRow(activity, "Home");
        AppHost.waitUntil(() -> current(activity) instanceof CartDetailsFragment
                && activity.getCartSession().getDeliveryAddress() != null);
        // The time row's picker keeps the time it opens with (for this always-open location a time
        // before now), so the time goes to the dialog's result handler, as the picker's OK hands it on.
        click(activity, R.id.row_time);
        TimeDialog time = find(activity, TimeDialog.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + 45 * 60000L);
        time.onTimeSet(null, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.dismiss();
        AppHost.idle(50);
        click(activity, R.id.accept);
        await(activity, () -> current(activity) instanceof OrderHistoryDetailsFragment);
        OrderHistoryDetailsFragment details = (OrderHistoryDetailsFragment) current(activity);
        AppHost.waitUntil(() -> details.order != null);

        // The location pulled with the order lands before the map is ready: the map, handed over
        // as the SDK would, draws it once it is.
        AppHost.waitUntil(() -> details.getView().findViewById(R.id.map).getVisibility() == View.VISIBLE);
        HostMap host = new HostMap();
        details.onMapReady(host.map());
        assertTrue(host.titles().contains(HARBOUR));

        // Twenty minutes on at the stand-in; then the screen pulled to refresh (the swipe layout
        // calls onRefresh). Wait for the refreshed location.
        assertTrue(AppHost.api.ageOrder(details.order.getId().toString(), 20 * 60000L));
        details.onRefresh();
        String onTheWay = activity.getString(R.string.progress_status_on_way);
        AppHost.waitUntil(() -> host.options.size() == 3 && host.options.get(2).getPosition().latitude != host.options.get(0).getPosition().latitude
                && onTheWay.contentEquals(((TextView) details.getView().findViewById(R.id.status)).getText()));

        assertEquals(activity.getString(R.string.progress_status_on_way), ((TextView) details.getView().findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.map).getVisibility());
        assertEquals(Arrays.asList(HARBOUR, activity.getString(R.string.your_location), activity.getString(R.string.driver)), host.titles());
    }

    // ------------------------------------------------------------------ helpers

    /** Picks the entry of the spinner whose value is given, as a tap on it would. */
    private static void choose(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                AppHost.idle(200);
                return;
            }
        }
        throw new AssertionError("no entry " + value);
    }
}
