package com.galridex.galridex.inrestaurant;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.locations.LocationsFragment;
import com.galridex.galridex.browse.ReservationFragment;
import com.galridex.galridex.cart.CartDetailsFragment;
import com.galridex.galridex.cart.CartFragment;
import com.galridex.galridex.cart.DateDialog;
import com.galridex.galridex.cart.ReservationDetailsFragment;
import com.galridex.galridex.main.MyAccountFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;
import com.galridex.galridex.main.history.OrderHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

import static com.galridex.galridex.AppHost.acceptTerms;
import static com.galridex.galridex.AppHost.click;
import static com.galridex.galridex.AppHost.clickRow;
import static com.galridex.galridex.AppHost.current;
import static com.galridex.galridex.AppHost.find;
import static com.galridex.galridex.AppHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs at the table: the table found by QR code or beacon, ordering at it, calling the waiter, table
 * reservation, order history and order details, through the app's screens against the stand-ins.
 * The camera can't answer here: a test hands the scanner's result handler the Result it would
 * decode (ZBarHost lets the scanner view load without its native decoder).
 */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {

    /** The scanner reads a table's QR code; the table is found and its restaurant screen opens. */
    @Test
    public void findTableByQrCode() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        InRestaurantFragment scanner = openInRestaurant(activity);

        scanner.handleResult(qr("https://galridex.example/menu#A2/"));

        AppHost.waitUntil(() -> current(activity) instanceof InRestaurantLocationFragment);
        InRestaurantLocationFragment table = (InRestaurantLocationFragment) current(activity);
        assertEquals("61000000-0000-4000-8000-000000000112", table.getTable().getId().toString());
        assertTrue(AppHost.visibleTexts(activity).contains("Galley Bistro Harbour"));

        click(activity, R.id.add_items);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Soups"));
        assertTrue(current(activity) instanceof CategoriesFragment);
        assertTrue(AppHost.visibleTexts(activity).contains("Pizza"));
    }

    /** A beacon in IMMEDIATE proximity names the table; the search button finds it. */
    @Test
    public void findTableByBeacon() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        openInRestaurant(activity);
        System.setProperty("kontakt.beacons", "bcnA1:IMMEDIATE:0.5");
        try {
            click(activity, R.id.btn_beacon);
            AppHost.waitUntil(() -> current(activity) instanceof InRestaurantLocationFragment);
        } finally {
            System.clearProperty("kontakt.beacons");
        }
        InRestaurantLocationFragment table = (InRestaurantLocationFragment) current(activity);
        assertEquals("61000000-0000-4000-8000-000000000111", table.getTable().getId().toString());
        assertTrue(AppHost.visibleTexts(activity).contains("Galley Bistro Harbour"));
    }

    /**
     * At the table, add items -> a category -> quick-add an item -> the cart -> checkout at the
     * table: the order is placed and the app returns to the categories for the same table.
     */
    @Test
    public void orderAtTable() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        openInRestaurant(activity).handleResult(qr("menu#A2"));
        AppHost.waitUntil(() -> current(activity) instanceof InRestaurantLocationFragment);
        click(activity, R.id.add_items);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Drinks"));
        clickRow(activity, "Drinks");
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Cola"));
        row(activity, "Cola").findViewById(R.id.add_to_cart).performClick();
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Added to cart."));

        shadowOf(activity).clickMenuItem(R.id.cart);
        AppHost.waitUntil(() -> current(activity) instanceof CartFragment && AppHost.visibleTexts(activity).contains("Cola"));
        click(activity, R.id.submit);
        AppHost.waitUntil(() -> current(activity) instanceof CartDetailsFragment);
        click(activity, R.id.accept);

        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment);
        assertEquals("61000000-0000-4000-8000-000000000112", ((CategoriesFragment) current(activity)).getTable().getId().toString());
        shadowOf(activity).clickMenuItem(R.id.action_my_account);
        AppHost.waitUntil(() -> current(activity) instanceof MyAccountFragment);
        click(activity, R.id.order_history);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Galley Bistro Harbour - In the restaurant"));
        assertTrue(AppHost.visibleTexts(activity).contains("1x Cola"));
    }

    /**
     * Rules: a code that no restaurant knows is refused with a message; a code that two
     * restaurants use (A1) opens the location picker, and the chosen one opens its categories for
     * its own table.
     */
    @Test
    public void tableCodeRules() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        InRestaurantFragment scanner = openInRestaurant(activity);
        scanner.handleResult(qr("menu#Z9"));
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("This code does not belong to any restaurant."));
        assertTrue(current(activity) instanceof InRestaurantFragment);

        scanner.handleResult(qr("menu#A1"));
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment
                && AppHost.visibleTexts(activity).contains("Lakeside Pizza"));
        clickRow(activity, "Galley Bistro Harbour");
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment && AppHost.visibleTexts(activity).contains("Soups"));
        assertEquals("61000000-0000-4000-8000-000000000111", ((CategoriesFragment) current(activity)).getTable().getId().toString());
    }

    /**
     * Without a logged-in user: the table's screen opens, but calling the waiter and
     * reserving ask the user to log in and send nothing.
     */
    @Test
    public void guestIsAskedToLogIn() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        acceptTerms(activity);
        openInRestaurant(activity).handleResult(qr("menu#A2"));
        AppHost.waitUntil(() -> current(activity) instanceof InRestaurantLocationFragment);
        click(activity, R.id.call_waiter);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Log in to continue."));
        assertEquals(null, activity.getLastCallWaiterCalendar());
        AppHost.idle(4000);
        assertFalse(AppHost.visibleTexts(activity).contains("Log in to continue."));

        click(activity, R.id.booking);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment
                && AppHost.visibleTexts(activity).contains("Galley Bistro Harbour"));
        clickRow(activity, "Galley Bistro Harbour");
        AppHost.waitUntil(() -> current(activity) instanceof ReservationFragment);
        click(activity, R.id.reserve);
        AppHost.idle(200);
        assertTrue(current(activity) instanceof ReservationFragment);
        assertTrue(AppHost.visibleTexts(activity).contains("Log in to continue."));
    }

    /**
     * The guest calls the waiter once: the stand-in records it and the button hides. A second
     * call to the same table within two minutes (here from the app started again) is answered
     * too_many_requests, and the user is told the waiter could not be called.
     */
    @Test
    public void callWaiter() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        openInRestaurant(activity).handleResult(qr("menu#B1"));
        AppHost.waitUntil(() -> current(activity) instanceof InRestaurantLocationFragment);

        click(activity, R.id.call_waiter);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("A waiter is on the way."));
        assertEquals(View.GONE, activity.findViewById(R.id.call_waiter).getVisibility());
        assertTrue(activity.getLastCallWaiterCalendar() != null);

        DirectActivity again = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null && again.getClient() != null);
        openInRestaurant(again).handleResult(qr("menu#B1"));
        AppHost.waitUntil(() -> current(again) instanceof InRestaurantLocationFragment);
        click(again, R.id.call_waiter);
        AppHost.waitUntil(() -> AppHost.visibleTexts(again).contains("Could not call a waiter."));
        assertEquals(View.VISIBLE, again.findViewById(R.id.call_waiter).getVisibility());
    }

    /**
     * Booking -> the location -> reserve -> the details form (date tomorrow, guests, note) ->
     * the stand-in makes the reservation and the app shows it in the account's order details.
     */
    @Test
    public void reserveTable() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        reserve(activity, "Window seat, please");

        assertTrue(current(activity) instanceof OrderHistoryDetailsFragment);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains("Window seat, please"));
        List<String> texts = AppHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Galley Bistro Harbour"));
        assertTrue(texts.toString(), texts.contains("3"));
    }

    /**
     * After eleven bookings, the account's order history shows the first page of ten
     * and loads the next page when the list is scrolled to its end; a row opens the order details.
     */
    @Test
    public void orderHistoryAndDetails() throws Exception {
        DirectActivity activity = AppHost.startRegistered("Table Guest");
        for (int i = 1; i <= 11; i++) reserve(activity, "Booking " + i);
        activity.onBackPressed();
        AppHost.idle(200);
        assertTrue(current(activity) instanceof MyAccountFragment);

        click(activity, R.id.order_history);
        AppHost.waitUntil(() -> current(activity) instanceof OrderHistoryFragment
                && AppHost.visibleTexts(activity).contains("Galley Bistro Harbour - Booking"));
        RecyclerView list = current(activity).getView().findViewById(R.id.recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        AppHost.waitUntil(() -> list.getAdapter().getItemCount() == 11);

        list.scrollToPosition(0);
        AppHost.idle(100);
        clickRow(activity, "Galley Bistro Harbour - Booking");
        AppHost.waitUntil(() -> current(activity) instanceof OrderHistoryDetailsFragment
                && AppHost.visibleTexts(activity).contains("Booking 11"));
    }

    // ------------------------------------------------------------------ helpers

    /** Books a table at Galley Bistro Harbour for tomorrow, three guests, through the booking screens. */
    private static void reserve(DirectActivity activity, String note) {
        click(activity, R.id.booking);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment
                && AppHost.visibleTexts(activity).contains("Galley Bistro Harbour"));
        clickRow(activity, "Galley Bistro Harbour");
        AppHost.waitUntil(() -> current(activity) instanceof ReservationFragment);
        click(activity, R.id.reserve);
        AppHost.waitUntil(() -> current(activity) instanceof ReservationDetailsFragment);

        click(activity, R.id.row_date);
        DatePickerDialog dialog = (DatePickerDialog) find(activity, DateDialog.class).getDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        dialog.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(100);
        ((TextView) activity.findViewById(R.id.guests_count)).setText("3");
        ((TextView) activity.findViewById(R.id.note)).setText(note);
        click(activity, R.id.accept);
        AppHost.waitUntil(() -> current(activity) instanceof OrderHistoryDetailsFragment);
    }

    private static InRestaurantFragment openInRestaurant(DirectActivity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.idle(100);
        click(activity, R.id.in_restaurant);
        AppHost.waitUntil(() -> current(activity) instanceof InRestaurantFragment);
        return (InRestaurantFragment) current(activity);
    }

    private static Result qr(String contents) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        return result;
    }
}
