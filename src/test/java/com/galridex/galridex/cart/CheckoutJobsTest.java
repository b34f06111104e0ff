package com.galridex.galridex.cart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.GooglePayCallback;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.main.MainFragment;
import com.galridex.galridex.main.address.EditAddressFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Locale;


import pl.welrilin.p24lib.base.BaseActivity;
import pl.welrilin.p24lib.google_pay.GooglePayActivity;
import pl.welrilin.p24lib.google_pay.GooglePayRegistrarStore;
import pl.welrilin.p24lib.transfer.TransferActivity;
import pl.welrilin.p24lib.transfer.direct.TrnDirectParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.welrilin.p24lib.PaymentPage.get;
import static pl.welrilin.p24lib.PaymentPage.press;

/**
 * Checkout and online payment: a user registered and logged in through the app's
 * screens fills the cart from the menu, opens the checkout from the cart and places the order or
 * pays, against the API and payment stand-ins. Robolectric's WebView and the Google Pay stand-in
 * show no page: the test does what the user does there (presses the page's button) and
 * hands the payment screen's result back to the app as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private static final String HARBOUR = "Galley Bistro Harbour";

    private DirectActivity activity;

    @Before
    public void deviceLikeHost() {
        AppHost.deviceLikeClockAndSpinners();
    }

    @After
    public void defaultSpinners() {
        AppHost.defaultSpinners();
    }

    @Test
    public void checkoutForDeliveryWithANewAddressPlacesTheOrder() throws Exception {
        openCheckoutWith("Drinks", "Cola", 5);
        CartDetailsFragment details = top(CartDetailsFragment.class);

        select(details, R.id.target, DirectMode.delivery);
        click(details, R.id.row_address);
        CartAddressListFragment list = top(CartAddressListFragment.class);
        click(list, R.id.fab);
        addAddress("Home", "Oak Avenue", "66-600", "Nordhaven");
        await(() -> rowWithText(top(CartAddressListFragment.class), "Home") != null);
        rowWithText(top(CartAddressListFragment.class), "Home").performClick();
        await(() -> top() instanceof CartDetailsFragment
                && ((TextView) top().getView().findViewById(R.id.delivery_value)).isShown());
        details = top(CartDetailsFragment.class);
        assertEquals(activity.getString(R.string.delivery_free), text(details, R.id.delivery_value));
        assertTrue(text(details, R.id.delivery), text(details, R.id.delivery).contains("Oak Avenue"));

        pickTime(details, 45);
        select(details, R.id.payment_type, PaymentType.cash);
        click(details, R.id.accept);

        await(() -> top() instanceof OrderHistoryDetailsFragment && screenShows("Oak Avenue 7"));
        List<String> order = AppHost.visibleTexts(activity);
        assertTrue(order.toString(), order.contains("DELIVERY") && order.contains("Cash") && order.contains("30.00 PLN"));
        assertEquals(null, activity.getCurrentCart());
    }

    @Test
    public void checkoutRulesAreShown() throws Exception {
        logInNewUser();
        openLocation();
        openCart();
        click(top(CartFragment.class), R.id.submit);
        await(() -> snackbar().equals(activity.getString(R.string.cart_empty)));
        assertTrue(top() instanceof CartFragment);

        activity.onBackPressed();
        AppHost.idle(100);
        addToCart("Drinks", "Cola", 1);
        openCart();
        click(top(CartFragment.class), R.id.submit);
        await(() -> top() instanceof CartDetailsFragment);
        CartDetailsFragment details = top(CartDetailsFragment.class);

        // 6.00 is below the location's minimum of 15.00
        select(details, R.id.target, DirectMode.takeout);
        pickTime(details, 45);
        select(details, R.id.payment_type, PaymentType.cash);
        click(details, R.id.accept);
        await(() -> snackbar().startsWith(activity.getString(R.string.cart_details_cart_price_low) + " ("));
        assertTrue(top() instanceof CartDetailsFragment);

        // Delivery without an address is refused before anything is sent
        select(details, R.id.target, DirectMode.delivery);
        click(details, R.id.accept);
        await(() -> snackbar().equals(activity.getString(R.string.cart_details_delivery_error)));

        // An address the stand-in places outside every delivery zone
        click(details, R.id.row_address);
        click(top(CartAddressListFragment.class), R.id.fab);
        addAddress("Far away", "Far Field Road", "66-601", "Nordhaven");
        await(() -> rowWithText(top(CartAddressListFragment.class), "Far away") != null);
        await(() -> snackbar().isEmpty());
        rowWithText(top(CartAddressListFragment.class), "Far away").performClick();
        // The address list closing behind the answer hides the snackbar when it is destroyed, and
        // the stand-in may answer first: the message is the one the app gave last.
        await(() -> lastSnackbar().equals(activity.getString(R.string.cart_details_address_out_of_range)));
        assertFalse(((TextView) top().getView().findViewById(R.id.delivery_value)).isShown());
    }

    @Test
    public void onlinePaymentLeftUnpaidIsCancelled() throws Exception {
        CartDetailsFragment details = orderColasForTakeout(PaymentType.welrilin);

        Intent started = awaitStarted(TransferActivity.class);
        String paymentId = ((TrnDirectParams) started.getSerializableExtra("trn_direct_params"))
                .getTransactionParams().toMap().get("p24_session_id");
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class, started).setup().get();
        ShadowWebView web = shadowOf(transfer.webView);
        await(() -> web.getLastLoadedUrl() != null);
        String token = web.getLastLoadedUrl().substring(web.getLastLoadedUrl().lastIndexOf('/') + 1);
        assertEquals(AppHost.payment.url() + TransferActivity.PAYMENT_PAGE + token, web.getLastLoadedUrl());

        // The payer presses the page's pay button; the gateway has not been paid
        press(get(web.getLastLoadedUrl()), "pay", web.getJavascriptInterface(BaseActivity.JS_BRIDGE_NAME));
        await(transfer::isFinishing);
        assertEquals("unpaid", AppHost.payment.status(token));

        returnResult(started, transfer);
        awaitPaymentHandled(details);
        assertEquals("open", activity.getCurrentCart().getStatus());
        assertTrue(top() instanceof CartDetailsFragment);
        // The payment is no longer pending at the shop's server: a late answer of the gateway is refused
        assertFalse(AppHost.api.paymentResult(paymentId, true));
    }

    @Test
    public void googlePayCancelledByTheWalletCancelsThePayment() throws Exception {
        CartDetailsFragment details = orderColasForTakeout(PaymentType.google_pay);

        Intent started = awaitStarted(GooglePayActivity.class);
        String paymentId = ((GooglePayCallback) GooglePayRegistrarStore.getRegistrar(
                started.getIntExtra("registrar_id", 0))).onlinePayment.getId().toString();
        GooglePayActivity googlePay = Robolectric.buildActivity(GooglePayActivity.class, started).setup().get();
        await(googlePay::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(googlePay).getResultCode());

        returnResult(started, googlePay);
        awaitPaymentHandled(details);
        // The payment is no longer pending at the shop's server: the gateway's late answer is refused
        assertFalse(AppHost.api.paymentResult(paymentId, true));
    }

    @Test
    public void pendingOnlinePaymentIsCancelledFromTheCheckout() throws Exception {
        CartDetailsFragment details = orderColasForTakeout(PaymentType.welrilin);
        awaitStarted(TransferActivity.class);

        // Back in the app while the payment is pending: the cart, then its checkout again
        clickMenu(R.id.cart);
        AppHost.idle(100);
        openCart();
        await(() -> "processing".equals(activity.getCurrentCart().getStatus()));
        click(top(CartFragment.class), R.id.submit);
        await(() -> top() instanceof CartDetailsFragment && top() != details);
        CartDetailsFragment pending = top(CartDetailsFragment.class);
        assertTrue(pending.getView().findViewById(R.id.cancel_payment).isShown());
        assertFalse(pending.getView().findViewById(R.id.accept_container).isShown());

        click(pending, R.id.cancel_payment);
        await(() -> pending.getView().findViewById(R.id.accept_container).isShown());
        assertFalse(pending.getView().findViewById(R.id.cancel_payment_container).isShown());
        assertEquals("open", activity.getCurrentCart().getStatus());

        // The cart takes a new checkout: cash now
        pickTime(pending, 45);
        select(pending, R.id.payment_type, PaymentType.cash);
        click(pending, R.id.accept);
        await(() -> top() instanceof OrderHistoryDetailsFragment && screenShows("Cola"));
    }

    /** A device whose language writes its own digits (Persian) still places the order: the time goes out in the digits the server reads. */
    @Test
    public void takeoutOrderIsPlacedOnADeviceWritingPersianDigits() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("fa"));
        try {
            orderColasForTakeout(PaymentType.cash);
            await(() -> top() instanceof OrderHistoryDetailsFragment && screenShows("Cola"));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The screen turned while the time picker is open: the picker comes back on the checkout. */
    @Test
    public void timePickerOpenWhileTheScreenTurnsComesBack() throws Exception {
        openCheckoutWith("Drinks", "Cola", 3);
        select(top(CartDetailsFragment.class), R.id.target, DirectMode.takeout);
        click(top(CartDetailsFragment.class), R.id.row_time);
        activity = AppHost.turn("+land");
        assertTrue(top() instanceof CartDetailsFragment);
        TimeDialog picker = AppHost.find(activity, TimeDialog.class);
        assertNotNull(picker);
        assertTrue(picker.getDialog().isShowing());
    }

    // ------------------------------------------------------------------ what the user does

    /** Three colas at the Harbour for takeout in 45 minutes, ordered to be paid this way; the checkout screen stays. */
    private CartDetailsFragment orderColasForTakeout(PaymentType payment) throws Exception {
        openCheckoutWith("Drinks", "Cola", 3);
        CartDetailsFragment details = top(CartDetailsFragment.class);
        select(details, R.id.target, DirectMode.takeout);
        pickTime(details, 45);
        select(details, R.id.payment_type, payment);
        click(details, R.id.accept);
        return details;
    }

    /** Registers, logs in, adds the item at the Harbour and opens the checkout. */
    private void openCheckoutWith(String category, String item, int times) throws Exception {
        logInNewUser();
        openLocation();
        addToCart(category, item, times);
        openCart();
        click(top(CartFragment.class), R.id.submit);
        await(() -> top() instanceof CartDetailsFragment);
    }

    /** A new user registered at the start, back on the main menu. */
    private void logInNewUser() throws Exception {
        activity = AppHost.startRegistered("Checkout Tester");
        assertTrue(top() instanceof MainFragment);
    }

    /** Browse on the main menu, then the Harbour in the list of locations. */
    private void openLocation() {
        click(top(), R.id.browse);
        await(() -> rowWithText(top(), HARBOUR) != null);
        rowWithText(top(), HARBOUR).performClick();
        await(() -> rowWithText(top(), "Mains") != null);
    }

    /** From the location's categories: the category, the item's add button pressed times times, and back to the categories. */
    private void addToCart(String category, String item, int times) {
        rowWithText(top(), category).performClick();
        await(() -> rowWithText(top(), item) != null);
        for (int i = 0; i < times; i++) {
            int count = activity.getCurrentCart() == null ? 0 : activity.getCurrentCart().getCartItemSize();
            rowWithText(top(), item).findViewById(R.id.add_to_cart).performClick();
            await(() -> activity.getCurrentCart() != null && activity.getCurrentCart().getCartItemSize() > count);
            AppHost.idle(100);
        }
        activity.onBackPressed();
        await(() -> rowWithText(top(), category) != null);
    }

    private void openCart() {
        clickMenu(R.id.cart);
        await(() -> top() instanceof CartFragment);
        AppHost.idle(200);
    }

    /** EditAddressFragment opened from the checkout: the form, then save. */
    private void addAddress(String name, String street, String postCode, String city) {
        await(() -> top() instanceof EditAddressFragment);
        Fragment edit = top();
        setText(edit, R.id.name, name);
        setText(edit, R.id.street, street);
        setText(edit, R.id.building_number, "7");
        setText(edit, R.id.postal_code, postCode);
        setText(edit, R.id.city, city);
        setText(edit, R.id.phone, "500600700");
        click(edit, R.id.save);
        await(() -> top() instanceof CartAddressListFragment);
    }

    /** A toolbar item as the user taps it: the cart's action view, or the item itself. */
    private void clickMenu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        android.view.MenuItem item = toolbar.getMenu().findItem(id);
        if (item.getActionView() != null) {
            item.getActionView().performClick();
        } else {
            toolbar.getMenu().performIdentifierAction(id, 0);
        }
        AppHost.idle(50);
    }

    /** Picks the entry holding value in the spinner, as a tap on it in the open list. */
    private void select(Fragment fragment, int spinnerId, Object value) {
        Spinner spinner = fragment.getView().findViewById(spinnerId);
        int position = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (value.equals(spinner.getAdapter().getItem(i))) position = i;
        }
        assertTrue(value + " is not offered", position >= 0);
        spinner.setSelection(position);
        AppHost.idle(100);
    }

    /**
     * The time row's dialog, set to minutesAhead from now. Its picker would keep the time it
     * opens with (see the report on setRangeForTimePicker for always-open locations), so the time
     * goes to the dialog's result handler, as the picker's OK hands it on.
     */
    private void pickTime(Fragment details, int minutesAhead) {
        click(details, R.id.row_time);
        TimeDialog dialog = AppHost.find(activity, TimeDialog.class);
        assertNotNull(dialog);
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + minutesAhead * 60000L);
        dialog.onTimeSet(null, at.get(java.util.Calendar.HOUR_OF_DAY), at.get(java.util.Calendar.MINUTE));
        dialog.dismiss();
        AppHost.idle(50);
        // A clock time, no longer the "soon" text (in the zone the screen's formatter was made in)
        assertTrue(text(details, R.id.reservation_time), text(details, R.id.reservation_time).matches("\\d\\d:\\d\\d"));
    }

    /** The payment screen the checkout started for a result, once the app started it. */
    private Intent awaitStarted(Class<? extends Activity> screen) {
        await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
            return next != null && screen.getName().equals(next.intent.getComponent().getClassName());
        });
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * After a payment screen the checkout waits behind "please wait" while it looks at the cart,
     * shows the cancel button and cancels the payment; then the order button is back.
     */
    private void awaitPaymentHandled(CartDetailsFragment details) {
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.please_wait), shadowOf((ProgressDialog) wait).getMessage().toString());
        await(() -> !wait.isShowing());
        await(() -> details.getView().findViewById(R.id.accept_container).isShown());
        assertFalse(details.getView().findViewById(R.id.cancel_payment_container).isShown());
    }

    /** The finished payment screen's result, handed to the activity that started it, as the system does. */
    private void returnResult(Intent started, Activity finished) {
        shadowOf(activity).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppHost.idle(50);
    }

    // ------------------------------------------------------------------ the screen

    /** Waits as AppHost.waitUntil does, and tells what the screen showed when the app did not get there. */
    private void await(java.util.function.BooleanSupplier condition) {
        try {
            AppHost.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; snackbar \"" + snackbar() + "\"; on screen " + top() + ": " + AppHost.visibleTexts(activity), e);
        }
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends Fragment> T top(Class<T> type) {
        Fragment fragment = top();
        assertTrue("on screen: " + fragment, type.isInstance(fragment));
        return type.cast(fragment);
    }

    private void click(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        AppHost.idle(50);
    }

    private static void setText(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The message of the snackbar on screen, or "". */
    /** The text of the snackbar the app made last, shown or already hidden again. */
    private String lastSnackbar() {
        com.google.android.material.snackbar.Snackbar bar = ((com.galridex.galridex.DirectApplication) activity.getApplication()).snackbar;
        return bar == null ? "" : ((TextView) bar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private String snackbar() {
        com.google.android.material.snackbar.Snackbar bar = ((com.galridex.galridex.DirectApplication) activity.getApplication()).snackbar;
        if (bar == null || !bar.isShown() || !bar.getView().isShown()) return "";
        return ((TextView) bar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private boolean screenShows(String text) {
        for (String shown : AppHost.visibleTexts(activity)) {
            if (shown.contains(text)) return true;
        }
        return false;
    }

    /** The row of a list in the fragment that shows the text, or null. */
    private static View rowWithText(Fragment fragment, String text) {
        if (fragment == null || fragment.getView() == null) return null;
        return findRow(fragment.getView(), text);
    }

    private static View findRow(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = findRow(group.getChildAt(i), text);
                if (row != null) return row;
            }
        }
        return null;
    }
}
