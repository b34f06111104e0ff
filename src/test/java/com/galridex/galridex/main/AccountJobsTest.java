/*
 * Drives the app's account features end to end under Robolectric. Each test starts DirectActivity
 * through AppHost and waits for Service.token, then taps real views and types into fields. It
 * asserts on the activity's client, its private shared preferences, the fragment on top and the
 * texts on screen. The private helpers carry the shared steps: register signs a fresh user in, the
 * open helpers reach screens from the account menu item, and waitFragment and waitDialog search
 * the whole fragment tree until a match has a view. SEQ supplies unique e-mails, ids and phone
 * numbers, and a @Before hook resets ButterKnife's click guard before each test.
 */
package com.galridex.galridex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.browse.ReservationWebViewFragment;
import com.galridex.galridex.loyaltycard.BarcodeDialogFragment;
import com.galridex.galridex.loyaltycard.BarcodeScannerFragment;
import com.galridex.galridex.loyaltycard.LoyaltyCardFragment;
import com.galridex.galridex.main.address.AddressesFragment;
import com.galridex.galridex.main.address.EditAddressFragment;
import com.galridex.galridex.main.history.OrderHistoryFragment;
import com.galridex.galridex.utils.WebViewLinks;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import me.dm7.barcodescanner.zbar.Result;

import static com.galridex.galridex.AppHost.await;
import static com.galridex.galridex.AppHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs: loyalty card and points, log-in, registration, the
 * Facebook and Google sign-in answers, log-out, the account menu, profile, phone, addresses and
 * the web pages, each driven through the app's own screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from the clock modulo 100000000 so values differ between runs, then incremented for
     * every e-mail, Google or Facebook id and phone number; being an AtomicLong shared by all
     * tests, each incrementAndGet within a run returns a new value.
     */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 100000000L);
    /**
     * Class name the intent captured from the Google button must target; googleSignInLogsIn
     * asserts it before delivering the answer.
     */
    private static final String SIGN_IN_HUB = "com.google.android.gms.auth.api.signin.internal.SignInHubActivity";
    /**
     * Used for every registration and login, so a user created by register can log in again;
     * registrationErrorsShown also appends "x" to it to make a mismatched repeat.
     */
    private static final String PASSWORD = "harbour-2024";

    // ------------------------------------------------------------------ jobs

    /** The card number (as QR/barcode image) and the per-business card list with points. */
    @Test
    public void loyaltyCardShowsNumberImageAndCards() throws Exception {
        DirectActivity a = start();
        register(a, "Card Holder", email());
        clickMain(a, R.id.loyalty_card);
        LoyaltyCardFragment card = waitFragment(a, LoyaltyCardFragment.class);
        TextView number = view(card, R.id.card_number);
        // The number and QR image are filled in after the fragment appears, so both are awaited
        // before the format check.
        await(a, () -> number.getText().length() > 0 && view(card, R.id.imageQR).isShown());
        // The number must be exactly 13 digits starting with 29; 29 followed by eleven digits
        // passes, while 12 digits or any letter fails.
        assertTrue(number.getText().toString().matches("29[0-9]{11}"));
        // Rows of the per-business card table exist only once the cards are loaded, so an empty
        // table layout fails this wait.
        await(a, () -> ((android.view.ViewGroup) view(card, R.id.table_layout_loyalty_card)).getChildCount() > 0);
        assertTrue(AppHost.visibleTexts(a).contains(a.getString(R.string.app_name).toUpperCase()));
        // After the barcode switch is toggled, the test only requires imageQR to be shown again,
        // so a change that hides that view on toggle breaks it.
        click(view(card, R.id.barcode_switch));
        await(a, () -> view(card, R.id.imageQR).isShown());
    }

    /**
     * A typed receipt code adds its 40 points, then a receipt barcode handed to the scanner as
     * the camera would adds its 25 (the card then holds 65); the same code again is refused.
     */
    @Test
    public void receiptBarcodeAddsPointsOnce() throws Exception {
        DirectActivity a = start();
        register(a, "Points Collector", email());
        clickMain(a, R.id.btn_add_points);
        BarcodeDialogFragment typed = waitDialog(a, BarcodeDialogFragment.class);
        // The typed path: RCPT-1002 is expected to be credited 40 points, as the formatted done
        // message below checks.
        type(typed, R.id.number, "RCPT-1002");
        click(view(typed, R.id.save));
        // The expected text is the resource's format string with the points inserted, so it must
        // be built with String.format exactly as the app builds it.
        String typedDone = String.format(a.getString(R.string.add_loyalty_points_done_value_points), 40);
        await(a, () -> AppHost.visibleTexts(a).contains(typedDone));
        // The result dialog is closed and the looper idled so MainFragment is back before the next
        // button tap.
        click(view(typed, R.id.ok));
        AppHost.idle(100);

        clickMain(a, R.id.btn_add_points);
        BarcodeDialogFragment dialog = waitDialog(a, BarcodeDialogFragment.class);
        click(view(dialog, R.id.open_scanner));
        BarcodeScannerFragment scanner = waitFragment(a, BarcodeScannerFragment.class);
        // A zbar Result filled by hand and passed to handleResult, as the scanner callback would
        // pass it after a camera read.
        Result result = new Result();
        result.setContents("RCPT-1001");
        scanner.handleResult(result);
        String done = String.format(a.getString(R.string.add_loyalty_points_done_value_points), 25);
        await(a, () -> AppHost.visibleTexts(a).contains(done));
        LoyaltyCardFragment card = waitFragment(a, LoyaltyCardFragment.class);
        // The 40 points from the typed code plus the 25 from the scanned one give 65, which the
        // card's points_count must show.
        await(a, () -> "65".equals(((TextView) view(card, R.id.points_count)).getText().toString()));

        // The done dialog from the scan is still showing, so it is found again and dismissed
        // before the third attempt.
        click(view(waitDialog(a, BarcodeDialogFragment.class), R.id.ok));
        AppHost.idle(100);
        clickMain(a, R.id.btn_add_points);
        click(view(waitDialog(a, BarcodeDialogFragment.class), R.id.open_scanner));
        // The same Result object resubmits RCPT-1001, which must now be refused as already used
        // instead of adding points again.
        waitFragment(a, BarcodeScannerFragment.class).handleResult(result);
        expectText(a, R.string.loyalty_cards_error_already_used);
    }

    /** Log in with e-mail and password from the account icon; reset-password mail sent. */
    @Test
    public void loginWithEmailAndResetPassword() throws Exception {
        DirectActivity a = start();
        String mail = email();
        register(a, "Returning Guest", mail);
        // Logs out first so the login below starts with no client and the account item opens the
        // login screen.
        drawer(a, R.id.nav_logout);
        assertNull(a.getClient());

        LoginFragment login = openLogin(a);
        type(login, R.id.email, mail);
        type(login, R.id.password, PASSWORD);
        click(view(login, R.id.login));
        await(a, () -> a.getClient() != null);
        assertEquals(mail, a.getClient().getEmail());
        // A successful login must store a value under the app name key in DirectApplication's
        // private preferences; drawerLogoutForgetsClient checks that log-out removes it.
        assertNotNull(a.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                .getString(a.getString(R.string.app_name), null));
        // After login the profile is on top and shows the name given at registration.
        await(a, () -> current(a) instanceof ProfileFragment && AppHost.visibleTexts(a).contains("Returning Guest"));

        drawer(a, R.id.nav_logout);
        LoginFragment again = openLogin(a);
        type(again, R.id.email, mail);
        // Visibility of the reset link is asserted only after an e-mail has been typed, and the
        // reset request uses that typed e-mail.
        assertTrue(view(again, R.id.reset_password).isShown());
        click(view(again, R.id.reset_password));
        expectText(a, R.string.reset_password_mail_success);
        // After the success message the reset button must be disabled.
        assertFalse(view(again, R.id.reset_password).isEnabled());
    }

    /** Registration logs the new user in and opens the profile. */
    @Test
    public void registerLogsInAndOpensProfile() throws Exception {
        DirectActivity a = start();
        String mail = email();
        register(a, "New Diner", mail);
        assertEquals(mail, a.getClient().getEmail());
        // Registration must hand back an access token along with the client's e-mail.
        assertNotNull(a.getClient().getAccessToken());
        ProfileFragment profile = waitFragment(a, ProfileFragment.class);
        // The profile fills its fields after loading, so the e-mail is awaited before the name is
        // read.
        await(a, () -> mail.equals(((TextView) view(profile, R.id.email)).getText().toString()));
        assertEquals("New Diner", ((TextView) view(profile, R.id.name)).getText().toString());
    }

    /** The Google button's intent, answered as SignInHubActivity would, logs in at the stand-in by the Google account. */
    @Test
    public void googleSignInLogsIn() throws Exception {
        DirectActivity a = start();
        LoginFragment login = openLogin(a);
        // The sign-in button is a ViewGroup, and the tap goes to its first child.
        click(((android.view.ViewGroup) view(login, R.id.sign_in_button)).getChildAt(0));
        // Results with request code -1 come from plain startActivity calls and are skipped until a
        // request started for a result is found.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        while (request != null && request.requestCode == -1) request = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(request);
        String mail = email();
        // Builds a signed-in account from JSON through zab, with a fresh id, the new e-mail, the
        // display name and an expiry one hour ahead in epoch seconds.
        com.google.android.gms.auth.api.signin.GoogleSignInAccount account =
                com.google.android.gms.auth.api.signin.GoogleSignInAccount.zab("{\"id\":\"g-" + SEQ.incrementAndGet()
                        + "\",\"email\":\"" + mail + "\",\"displayName\":\"Gina Google\",\"obfuscatedIdentifier\":\"x\","
                        + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"grantedScopes\":[\"email\"]}");
        // Result extras under the keys googleSignInAccount and googleSignInStatus, carrying the
        // account and a success status.
        Intent answer = new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS);
        assertEquals(SIGN_IN_HUB, request.intent.getComponent().getClassName());
        // Delivers the OK result to the activity for the captured request, which must lead to a
        // login by the Google account.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, answer);
        await(a, () -> a.getClient() != null);
        assertEquals(mail, a.getClient().getEmail());
        assertEquals("Gina Google", a.getClient().getName());
        await(a, () -> AppHost.visibleTexts(a).contains("Gina Google"));
    }

    /**
     * Facebook's Graph /me answer for the signed-in user (id, names, e-mail), handed to the
     * login screen's Graph callback as the SDK would; the app logs in at the stand-in by the
     * Facebook user. Without an e-mail in the answer the app refuses and says so.
     */
    @Test
    public void facebookSignInLogsIn() throws Exception {
        DirectActivity a = start();
        LoginFragment login = openLogin(a);
        // A Graph answer with only an id and a first name has no e-mail, so it must be refused
        // with its message and leave no client.
        login.loginByFacebook(new org.json.JSONObject("{\"id\":\"fb-" + SEQ.incrementAndGet() + "\",\"first_name\":\"Nomail\"}"));
        expectText(a, R.string.login_facebook_email_not_exist);
        assertNull(a.getClient());

        String mail = email();
        // first_name and last_name are joined with a space into the client's name: Fiona and Book
        // give Fiona Book.
        login.loginByFacebook(new org.json.JSONObject("{\"id\":\"fb-" + SEQ.incrementAndGet()
                + "\",\"first_name\":\"Fiona\",\"last_name\":\"Book\",\"email\":\"" + mail + "\"}"));
        await(a, () -> a.getClient() != null);
        assertEquals(mail, a.getClient().getEmail());
        assertEquals("Fiona Book", a.getClient().getName());
        await(a, () -> AppHost.visibleTexts(a).contains("Fiona Book"));
    }

    /** The drawer's log-out forgets the client and returns to the main screen. */
    @Test
    public void drawerLogoutForgetsClient() throws Exception {
        DirectActivity a = start();
        register(a, "Leaving Soon", email());
        drawer(a, R.id.nav_logout);
        AppHost.idle(100);
        assertNull(a.getClient());
        assertNull(a.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                .getString(a.getString(R.string.app_name), null));
        // Log-out must also empty the back stack, so no account screen stays above the main
        // screen.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // With no client held, the loyalty card button must lead to the login pager instead of the
        // card.
        clickMain(a, R.id.loyalty_card);
        assertNotNull(waitFragment(a, LoginPagerFragment.class));
    }

    /** The account icon opens the account menu, whose items open profile, order history and addresses. */
    @Test
    public void accountMenuOpensItsScreens() throws Exception {
        DirectActivity a = start();
        register(a, "Menu Reader", email());
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        MyAccountFragment menu = waitFragment(a, MyAccountFragment.class);
        // Each item pushes its screen on top; the back press and idle return to the same menu
        // fragment before its next item is tapped.
        click(view(menu, R.id.order_history));
        assertTrue(current(a) instanceof OrderHistoryFragment);
        a.onBackPressed();
        AppHost.idle(100);
        click(view(menu, R.id.addresses));
        assertTrue(current(a) instanceof AddressesFragment);
        a.onBackPressed();
        AppHost.idle(100);
        click(view(menu, R.id.profile));
        assertTrue(current(a) instanceof ProfileFragment);
    }

    /** The profile's name edit is saved at the stand-in and shown after the reload. */
    @Test
    public void profileNameEditIsSaved() throws Exception {
        DirectActivity a = start();
        register(a, "Old Name", email());
        ProfileFragment profile = openProfile(a);
        click(view(profile, R.id.edit_name));
        EditUserDialogFragment edit = waitDialog(a, EditUserDialogFragment.class);
        type(edit, R.id.user_name, "Fresh Name");
        click(view(edit, R.id.save));
        // The name is read from the profile only after the save and reload, and it must match the
        // client's name too.
        await(a, () -> "Fresh Name".equals(((TextView) view(profile, R.id.name)).getText().toString()));
        assertEquals("Fresh Name", a.getClient().getName());
    }

    /** The phone change asks for the SMS code; a wrong code is refused, the sent one confirms the number. */
    @Test
    public void phoneChangeConfirmedBySmsCode() throws Exception {
        DirectActivity a = start();
        register(a, "Phone Owner", email());
        ProfileFragment profile = waitFragment(a, ProfileFragment.class);
        // The phone dialog is awaited without any tap, so it must open by itself after
        // registration.
        PhoneNoDialogFragment dialog = waitDialog(a, PhoneNoDialogFragment.class);
        // Builds a unique number: 48 followed by 500000000 plus the counter modulo 100000000, e.g.
        // counter 12345678 gives 48512345678.
        String phone = "48" + (500000000L + SEQ.incrementAndGet() % 100000000L);
        type(dialog, R.id.phone_no, phone);
        click(view(dialog, R.id.save));
        // The confirmation layout shows only after the number is sent, and the code can be read
        // only after that.
        await(a, () -> view(dialog, R.id.confirm_layout).isShown());
        // Reads the SMS code that the API behind AppHost generated for this number.
        String code = AppHost.api.smsCode(phone);
        // Types a code sure to differ from the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        type(dialog, R.id.code, "0000".equals(code) ? "1111" : "0000");
        click(view(dialog, R.id.confirm));
        expectText(a, R.string.wrong_code);
        type(dialog, R.id.code, code);
        click(view(dialog, R.id.confirm));
        await(a, () -> phone.equals(((TextView) view(profile, R.id.phone)).getText().toString()));
        assertEquals(phone, a.getClient().getPhone());
    }

    /** An address is added, edited and deleted from the account's address list. */
    @Test
    public void addressesAddEditDelete() throws Exception {
        DirectActivity a = start();
        register(a, "Address Keeper", email());
        AddressesFragment list = openAddresses(a);
        click(view(list, R.id.fab));
        EditAddressFragment add = waitFragment(a, EditAddressFragment.class);
        fillAddress(add, "Home flat", "Harbour Street");
        click(view(add, R.id.save));
        // Saving must return to the very list fragment instance opened before, now showing the new
        // name.
        await(a, () -> current(a) == list && AppHost.visibleTexts(a).contains("Home flat"));

        RecyclerView rows = view(list, R.id.recycler);
        // The new address is the only row, so position 0 opens its edit form.
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        EditAddressFragment edit = waitFragment(a, EditAddressFragment.class);
        type(edit, R.id.name, "Office desk");
        click(view(edit, R.id.save));
        await(a, () -> current(a) == list && AppHost.visibleTexts(a).contains("Office desk"));
        // The edit must replace the old name, not add a second row.
        assertFalse(AppHost.visibleTexts(a).contains("Home flat"));

        // The remove button sits inside row 0; after 300 ms the snackbar's action is tapped, and
        // only then are the removal message and an empty list expected.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove));
        AppHost.idle(300);
        click(snackbarAction(a));
        expectText(a, R.string.address_removed_done);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** Errors: fields rejected by the stand-in and a NIP out of its 4-20 range are shown, nothing saved. */
    @Test
    public void addressErrorsShown() throws Exception {
        DirectActivity a = start();
        register(a, "Careless Typist", email());
        AddressesFragment list = openAddresses(a);
        click(view(list, R.id.fab));
        EditAddressFragment add = waitFragment(a, EditAddressFragment.class);
        fillAddress(add, "Cottage", "Harbour Street");
        // Two digits are below the accepted NIP length, so the form shows wrong_nip_number.
        type(add, R.id.nip, "12");
        click(view(add, R.id.save));
        expectText(a, R.string.wrong_nip_number);
        // The NIP is cleared so the next error can only come from the postal code.
        type(add, R.id.nip, "");
        // Two digits are short of the 65-100 form used by fillAddress and must be refused as too
        // short.
        type(add, R.id.postal_code, "65");
        click(view(add, R.id.save));
        expectText(a, R.string.address_code_postal_code_too_short);
        // Nine characters pass the form, seven digits don't pass the server
        type(add, R.id.phone, "123 45 67");
        click(view(add, R.id.save));
        expectText(a, R.string.address_code_phone_number_too_short);
        // Five digits fail the form's own phone check with wrong_phone.
        type(add, R.id.phone, "12345");
        click(view(add, R.id.save));
        expectText(a, R.string.wrong_phone);
        // Every failed save leaves the form on top and the address list empty.
        assertTrue(current(a) == add);
        assertEquals(0, ((RecyclerView) view(list, R.id.recycler)).getAdapter().getItemCount());
    }

    /** The promotions button opens the awards catalogue page, the drawer's promotions item the promotions page. */
    @Test
    public void webPagesOpenWithTheirUrls() throws Exception {
        DirectActivity a = start();
        clickMain(a, R.id.promotions);
        ReservationWebViewFragment awards = waitFragment(a, ReservationWebViewFragment.class);
        // The fragment's root view is cast to WebView, and its shadow reports the last URL loaded.
        assertEquals(WebViewLinks.BAFRA_CATALOG_OF_AWARDS, shadowOf((WebView) awards.getView()).getLastLoadedUrl());
        drawer(a, R.id.nav_promotions);
        AppHost.idle(100);
        // The drawer item's fragment is taken from the top without waitFragment, after the 100 ms
        // idle.
        ReservationWebViewFragment promotions = (ReservationWebViewFragment) current(a);
        assertEquals(WebViewLinks.BAFRA_PROMOTIONS, shadowOf((WebView) promotions.getView()).getLastLoadedUrl());
    }

    /** The drawer's about item opens the app's site in the browser. */
    @Test
    public void aboutOpensWebsite() throws Exception {
        DirectActivity a = start();
        drawer(a, R.id.nav_about);
        // The about item must start a VIEW intent whose data is the app_url string.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(a.getString(R.string.app_url), browser.getDataString());
    }

    /** Errors: typed receipt codes that are unpaid, expired, unknown or empty are refused with their messages. */
    @Test
    public void receiptCodeErrorsShown() throws Exception {
        DirectActivity a = start();
        register(a, "Receipt Hunter", email());
        clickMain(a, R.id.btn_add_points);
        BarcodeDialogFragment dialog = waitDialog(a, BarcodeDialogFragment.class);
        // Saving with the field empty must give the no-barcode message.
        click(view(dialog, R.id.save));
        expectText(a, R.string.loyalty_cards_error_no_barcode);
        // Each typed code is expected to map to one error: RCPT-2001 unpaid, RCPT-2002 expired,
        // RCPT-0000 not found.
        type(dialog, R.id.number, "RCPT-2001");
        click(view(dialog, R.id.save));
        expectText(a, R.string.loyalty_cards_error_order_not_paid);
        type(dialog, R.id.number, "RCPT-2002");
        click(view(dialog, R.id.save));
        expectText(a, R.string.loyalty_cards_error_expired);
        type(dialog, R.id.number, "RCPT-0000");
        click(view(dialog, R.id.save));
        expectText(a, R.string.loyalty_cards_error_order_not_found);
    }

    /** Errors: a bad e-mail, a short password and a wrong password are refused with their messages. */
    @Test
    public void loginErrorsShown() throws Exception {
        DirectActivity a = start();
        LoginFragment login = openLogin(a);
        type(login, R.id.email, "not-an-email");
        type(login, R.id.password, PASSWORD);
        click(view(login, R.id.login));
        expectText(a, R.string.wrong_email);
        type(login, R.id.email, email());
        type(login, R.id.password, "short");
        click(view(login, R.id.login));
        // A short password is reported with registration_email_too_short, the resource the
        // registration form also uses.
        expectText(a, R.string.registration_email_too_short);
        // The valid e-mail typed before stays, so only the password is wrong here.
        type(login, R.id.password, "wrong-password");
        click(view(login, R.id.login));
        expectText(a, R.string.login_wrong_data);
        assertNull(a.getClient());
    }

    /** Errors: a taken e-mail, a short or too simple password and a mismatched repeat are refused. */
    @Test
    public void registrationErrorsShown() throws Exception {
        DirectActivity a = start();
        String mail = email();
        register(a, "First Owner", mail);
        // After log-out the account item leads to RegisterFragment again, as in register.
        drawer(a, R.id.nav_logout);
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        RegisterFragment f = waitFragment(a, RegisterFragment.class);
        type(f, R.id.name_edit_text, "Second Owner");
        type(f, R.id.email_edit_text, mail);
        type(f, R.id.password, "short");
        type(f, R.id.password_repeat, "short");
        // The terms box is ticked once, and the later register taps keep that state.
        click(view(f, R.id.checkbox_term_of_use));
        click(view(f, R.id.register));
        expectText(a, R.string.registration_email_too_short);
        type(f, R.id.password, PASSWORD);
        type(f, R.id.password_repeat, PASSWORD + "x");
        click(view(f, R.id.register));
        expectText(a, R.string.password_repeat_error);
        // With a valid, matching password the only remaining fault is the e-mail already taken by
        // the first owner.
        type(f, R.id.password_repeat, PASSWORD);
        click(view(f, R.id.register));
        expectText(a, R.string.registration_email_taken);
        type(f, R.id.email_edit_text, email());
        // A fresh e-mail and eight equal digits must be refused with
        // registration_email_too_simple.
        type(f, R.id.password, "11111111");
        type(f, R.id.password_repeat, "11111111");
        click(view(f, R.id.register));
        expectText(a, R.string.registration_email_too_simple);
        assertNull(a.getClient());
    }

    /** Errors: a too short name and a too short phone are refused before sending. */
    @Test
    public void profileInputErrorsShown() throws Exception {
        DirectActivity a = start();
        register(a, "Brief Person", email());
        // The phone dialog that opens after registration is checked first, then the profile's name
        // editor.
        PhoneNoDialogFragment phone = waitDialog(a, PhoneNoDialogFragment.class);
        type(phone, R.id.phone_no, "12345");
        click(view(phone, R.id.save));
        expectText(a, R.string.wrong_phone);
        ProfileFragment profile = waitFragment(a, ProfileFragment.class);
        click(view(profile, R.id.edit_name));
        EditUserDialogFragment edit = waitDialog(a, EditUserDialogFragment.class);
        // Two letters must be refused as a name with wrong_name.
        type(edit, R.id.user_name, "Al");
        click(view(edit, R.id.save));
        expectText(a, R.string.wrong_name);
    }

    // ------------------------------------------------------------------ helpers

    private static String email() {
        // Each call returns "account" followed by the next counter value, under the guest.example
        // domain.
        return "account" + SEQ.incrementAndGet() + "@guest.example";
    }

    /**
     * Returns only once Service.token is non-null, so every test starts after the app holds a
     * token.
     */
    private static DirectActivity start() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        return activity;
    }

    /**
     * Fills the form with the given name and e-mail, always with PASSWORD, ticks the terms box and
     * returns once the activity holds a client.
     */
    private static void register(DirectActivity a, String name, String mail) {
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        RegisterFragment f = waitFragment(a, RegisterFragment.class);
        type(f, R.id.name_edit_text, name);
        type(f, R.id.email_edit_text, mail);
        type(f, R.id.password, PASSWORD);
        type(f, R.id.password_repeat, PASSWORD);
        click(view(f, R.id.checkbox_term_of_use));
        click(view(f, R.id.register));
        await(a, () -> a.getClient() != null);
    }

    /**
     * LoginFragment is searched for through child fragment managers, since waitFragment walks the
     * whole tree.
     */
    private static LoginFragment openLogin(DirectActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        return waitFragment(a, LoginFragment.class);
    }

    /**
     * With a client held, the account item opens MyAccountFragment; after the tap and idle, the
     * profile is on top and is cast directly.
     */
    private static ProfileFragment openProfile(DirectActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        click(view(waitFragment(a, MyAccountFragment.class), R.id.profile));
        AppHost.idle(100);
        return (ProfileFragment) current(a);
    }

    /**
     * Same path as openProfile, but through the addresses item.
     */
    private static AddressesFragment openAddresses(DirectActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_my_account);
        click(view(waitFragment(a, MyAccountFragment.class), R.id.addresses));
        AppHost.idle(100);
        return (AddressesFragment) current(a);
    }

    /**
     * Fills every field with valid values; callers then change single fields to provoke errors.
     */
    private static void fillAddress(EditAddressFragment f, String name, String street) {
        type(f, R.id.name, name);
        type(f, R.id.street, street);
        type(f, R.id.building_number, "5");
        type(f, R.id.postal_code, "65-100");
        type(f, R.id.city, "Nordhaven");
        type(f, R.id.phone, "485001002003");
    }

    /**
     * Taps a view of MainFragment and idles 100 ms so the screen it opens is in place before the
     * caller continues.
     */
    private static void clickMain(DirectActivity a, int id) {
        click(view(waitFragment(a, MainFragment.class), id));
        AppHost.idle(100);
    }

    /**
     * Runs the navigation menu item through performIdentifierAction without opening the drawer,
     * then idles 100 ms.
     */
    private static void drawer(DirectActivity a, int id) {
        NavigationView nav = a.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        AppHost.idle(100);
    }

    /** Taps a view and lets the main looper run what the tap posted (ButterKnife re-enables its clicks by a posted runnable). */
    private static void click(View view) {
        view.performClick();
        AppHost.idle(50);
    }

    /**
     * ButterKnife's click guard is a static flag that a posted runnable sets back; a fresh app
     * process starts with it set, but here the app restarts in the same class loader and a test
     * that ended before the runnable ran (in any class) would leave every later tap ignored.
     */
    @Before
    public void freshTapGuard() throws Exception {
        // The field is private and static, so reflection makes it accessible and null is passed as
        // the target.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs what the app left on the main looper, so a failed test leaves ButterKnife's click guard re-enabled for the next one. */
    @After
    public void settle() {
        // RuntimeExceptions thrown by leftover tasks are swallowed, so the cleanup doesn't replace
        // the test's own result.
        try {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (RuntimeException ignored) {
        }
    }

    private static View snackbarAction(DirectActivity a) {
        // Looks inside the snackbar held by getDirectApp() for the Material action button.
        return a.getDirectApp().snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action);
    }

    private static void expectText(DirectActivity a, int string) {
        // The string is resolved first, then must appear as an exact entry among the visible
        // texts; callers resolve formatted strings themselves.
        String text = a.getString(string);
        await(a, () -> AppHost.visibleTexts(a).contains(text));
    }

    private static <T extends View> T view(Fragment f, int id) {
        T v = f.getView().findViewById(id);
        // Fails with the id and the fragment named when the view is missing, instead of a later
        // NullPointerException.
        assertNotNull("view " + id + " in " + f, v);
        return v;
    }

    private static void type(Fragment f, int id, String text) {
        ((TextView) view(f, id)).setText(text);
    }

    private static <T extends Fragment> T waitFragment(DirectActivity a, Class<T> type) {
        Object[] found = new Object[1];
        // The lambda stores its match in a one-element array, because captured locals must be
        // effectively final.
        await(a, () -> (found[0] = find(a.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static <T extends DialogFragment> T waitDialog(DirectActivity a, Class<T> type) {
        Object[] found = new Object[1];
        await(a, () -> {
            T d = find(a.getSupportFragmentManager(), type);
            // A dialog fragment counts only once its Dialog exists and is showing, not merely once
            // the fragment is found.
            found[0] = d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        // Walks the list from last to first, so the most recently added match wins; a match must
        // be added and have a view, otherwise each fragment's child manager is searched depth
        // first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
