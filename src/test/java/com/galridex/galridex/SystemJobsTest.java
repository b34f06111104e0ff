/*
 * Robolectric tests that start the app through AppHost and drive it from the launcher against the
 * API server at AppHost.api. They cover library start-up, the main menu, the terms dialog, device
 * anchoring, push token registration, push messages and notification taps, network recovery, and
 * stale tokens. Messages go straight to DirectFirebaseService. Notifications and broadcasts are
 * read back through Robolectric shadows. Views are clicked with performClick followed by
 * AppHost.idle, so that queued work runs. Anchoring finishes after start returns, so tests poll
 * Service.token or preferences with AppHost.waitUntil instead of reading them at once.
 */
package com.galridex.galridex;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galridex.galridex.api.Constants;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.ItemDetailsFragment;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.browse.locations.SelectAddressFragment;
import com.galridex.galridex.main.LoginPagerFragment;
import com.galridex.galridex.main.MainFragment;
import com.galridex.galridex.main.NotificationDialogFragment;
import com.galridex.galridex.main.RegisterFragment;
import com.galridex.galridex.main.TermsDialogFragment;
import com.galridex.galridex.main.history.OrderHistoryDetailsFragment;
import com.galridex.galridex.utils.AnchorUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import io.sentry.Sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system jobs and the token error paths, each from the launcher
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {

    /**
     * Fixed location, category and item ids that the tests put in push data and then compare with
     * what the app shows.
     */
    private static final String HARBOUR = "10000000-0000-4000-8000-000000000001";
    private static final String SOUPS = "30000000-0000-4000-8000-000000000011";
    private static final String DRINKS = "30000000-0000-4000-8000-000000000014";
    private static final String LEMONADE = "40000000-0000-4000-8000-000000000004";

    @Before
    public void freshProcess() {
        // A new process starts without the public token that an earlier test's app left in the
        // shared static field.
        Service.setToken(null);
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j1AppStartUpInitialisesItsLibraries() throws Exception {
        AppHost.start();

        assertTrue("image loader initialised", ImageLoader.getInstance().isInited());
        assertTrue("crash reporting enabled", Sentry.isEnabled());
    }

    @Test
    public void j2LaunchShowsTheMainMenu() throws Exception {
        DirectActivity activity = AppHost.start();

        // content_frame holds the fragment of the current screen; the shown helper reads the same
        // slot.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof MainFragment);
        List<String> texts = AppHost.visibleTexts(activity);
        // isShown requires the view and all its ancestors to be visible, so each of the five menu
        // buttons must actually be on screen and not merely inflated.
        for (int id : new int[]{R.id.browse, R.id.promotions, R.id.loyalty_card, R.id.in_restaurant, R.id.booking}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(texts.toString(), texts.contains("Menu"));
        assertTrue(texts.toString(), texts.contains("Book a table"));
    }

    @Test
    public void j3TermsMustBeAcceptedOnceAndExitCloses() throws Exception {
        // No agreement is stored at first launch, so the terms dialog is up and its exit button
        // must finish the activity.
        DirectActivity first = AppHost.start();
        click(termsView(first, R.id.exit));
        AppHost.idle(50);
        assertTrue("exit closes the app", first.isFinishing());

        // The second launch still has no stored agreement, so termsView must find the dialog
        // again.
        DirectActivity activity = AppHost.start();
        View agree = termsView(activity, R.id.agree);
        // Agree stays disabled until all three switches are on. The test turns them on one at a
        // time and checks agree after two of them.
        assertFalse(agree.isEnabled());
        click(termsView(activity, R.id.switch_data_types));
        click(termsView(activity, R.id.switch_permission));
        assertTrue(((Checkable) termsView(activity, R.id.switch_permission)).isChecked());
        assertFalse("two of three switches leave agree off", agree.isEnabled());
        click(termsView(activity, R.id.switch_regulations));
        assertTrue(agree.isEnabled());
        click(agree);
        AppHost.idle(50);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TermsDialogFragment.class.getName()));
        // The agreement is kept in preferences named after the package, not in the app preferences
        // that appPrefs opens.
        assertTrue(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("terms_agreement", false));
        DirectActivity again = AppHost.start();
        assertNull("the dialog does not come back", again.getSupportFragmentManager().findFragmentByTag(TermsDialogFragment.class.getName()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void j4LaunchAnchorsTheDeviceAndStoresThePublicToken() throws Exception {
        DirectActivity activity = AppHost.start();
        SharedPreferences prefs = appPrefs(activity);
        AppHost.waitUntil(() -> prefs.contains("public_token"));

        String token = prefs.getString("public_token", null);
        // Asks the server directly for this device's token, using the same client id. Equality
        // shows that the app stored the server's answer both in preferences and in the static
        // Service.token.
        assertEquals("the stand-in's token for this device", standInAnchor(AnchorUtils.getClientId(activity)), token);
        assertEquals(token, Service.token);
        // The assets path is based on the API server's URL, and the stored Anchor JSON, kept under
        // the class name, includes the token.
        assertTrue(prefs.getString("assets_path", "").startsWith(AppHost.api.url()));
        assertNotNull(prefs.getString("short_id", null));
        assertTrue(prefs.getString(Constants.Anchor.class.getName(), "").contains(token));
    }

    @Test
    public void j5NewPushTokenIsRegisteredAndSaved() throws Exception {
        DirectActivity activity = AppHost.start();
        // The test waits for anchoring to finish before the new push token arrives, then polls
        // until the token is saved under the key "token".
        AppHost.waitUntil(() -> appPrefs(activity).contains("public_token"));

        Robolectric.setupService(DirectFirebaseService.class).onNewToken("push-token-j5");

        AppHost.waitUntil(() -> "push-token-j5".equals(appPrefs(activity).getString("token", null)));
    }

    @Test
    public void j6CartStatusMessagePostsANotificationAndRefreshesTheOrder() throws Exception {
        DirectActivity activity = AppHost.start();
        String cartId = "60000000-0000-4000-8000-0000000000a6";

        // A data message with id, target and status. The test expects a notification on the
        // CartCompleted channel whose content intent carries the cart id, and a refresh_cart
        // broadcast whose cart_id extra is that id.
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("id", cartId).addData("target", "delivery").addData("status", "completed").build());

        Notification notification = lastNotification();
        assertEquals(activity.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getString(R.string.pusher_notification_cart), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CartCompleted", notification.getChannelId());
        // getSavedIntent on the pending intent's shadow returns the Intent that the notification
        // would launch.
        assertEquals(cartId, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("id"));
        Intent refresh = lastBroadcast("refresh_cart");
        assertEquals(cartId, refresh.getStringExtra("cart_id"));
    }

    @Test
    public void j7TappedNotificationOpensTheNamedCategory() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);

        // A notification message with enter_category routing data. Tapping it must select HARBOUR,
        // show the Soups item list, and leave a CategoriesFragment in the fragment manager.
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "Soup day").addData("gcm.n.body", "All soups today")
                .addData("category", "enter_category").addData("location_id", HARBOUR)
                .addData("category_id", SOUPS).addData("category_name", "Soups").build());
        tap(activity, lastNotification());

        AppHost.waitUntil(() -> shown(activity) instanceof ItemsFragment);
        assertEquals(HARBOUR, activity.getBistroLocation().getId().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CategoriesFragment));
    }

    @Test
    public void olderOfTwoItemNotificationsOpensItsOwnItem() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        // Posts the LEMONADE message first and a second item message after it, both in the DRINKS
        // category.
        for (String item : new String[]{LEMONADE, "40000000-0000-4000-8000-000000000005"}) {
            receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                    .addData("gcm.n.e", "1").addData("gcm.n.title", "Drinks").addData("gcm.n.body", "Try this")
                    .addData("category", "enter_item").addData("location_id", HARBOUR)
                    .addData("category_id", DRINKS).addData("item_id", item).build());
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // lastNotification reads the notification at DirectFirebaseService.id, so id - 1 is the
        // one posted before it, the LEMONADE message. This holds only if each posted notification
        // takes the next id.
        tap(activity, shadowOf(manager).getNotification(DirectFirebaseService.id - 1));

        AppHost.waitUntil(() -> shown(activity) instanceof ItemDetailsFragment);
        // The older notification must open its own item, not the item of the newer notification.
        assertEquals(LEMONADE, ((ItemDetailsFragment) shown(activity)).currentItem.getId().toString());
    }

    @Test
    public void j7TappedOrderNotificationOpensTheOrder() throws Exception {
        DirectActivity running = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        // The order notification is tested with a client that register has logged in.
        register(running, "sys.j7@example.com");
        String cartId = "60000000-0000-4000-8000-0000000000a7";

        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("id", cartId).addData("target", "takeout").addData("status", "accepted").build());
        Intent tapped = shadowOf(lastNotification().contentIntent).getSavedIntent();
        // The intent clears the task, so instead of tap()'s onNewIntent it starts a new activity
        // with Robolectric.buildActivity.
        assertTrue("the tap opens a new task", (tapped.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        DirectActivity activity = Robolectric.buildActivity(DirectActivity.class, tapped).setup().get();
        AppHost.idle(50);

        Fragment shown = shown(activity);
        assertTrue(String.valueOf(shown), shown instanceof OrderHistoryDetailsFragment);
        // The order details screen must hold the cart id that came in the push data.
        assertEquals(cartId, ((OrderHistoryDetailsFragment) shown).id.toString());
    }

    @Test
    public void j8NetworkBackOnlineAnchorsAgain() throws Exception {
        DirectActivity activity = AppHost.start();
        SharedPreferences prefs = appPrefs(activity);
        // last_check_token_date is written when the device anchors. The first value is recorded so
        // that later values can be compared with it.
        AppHost.waitUntil(() -> prefs.contains("last_check_token_date"));
        long anchored = prefs.getLong("last_check_token_date", 0);
        // Sleeping 5 ms makes a later anchor's millisecond timestamp strictly greater than the
        // recorded one, so the check on the next lines cannot pass with an equal time.
        Thread.sleep(5);

        // setConnected only changes the shadow's active network. deliverNetworkState then tells
        // the app, and 200 ms of idling passes with no new anchor date.
        setConnected(false);
        AppHost.deliverNetworkState(activity);
        AppHost.idle(200);
        assertEquals("offline: no anchor", anchored, prefs.getLong("last_check_token_date", 0));

        // Once the network is back, the anchor date must rise past the recorded value, and the
        // static token must still match the stored one.
        setConnected(true);
        AppHost.deliverNetworkState(activity);
        AppHost.waitUntil(() -> prefs.getLong("last_check_token_date", 0) > anchored);
        assertEquals(prefs.getString("public_token", null), Service.token);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void pushMessagesOfOtherKindsAndMalformedOnes() throws Exception {
        DirectActivity activity = AppHost.start();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification text is built from the three order fields: secondary A12, terminal T3
        // and order 45 must appear as "A12 (#T3 45)".
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("type", "order_ready")
                .addData("secondary_order_no", "A12").addData("terminal_short_id", "T3").addData("order_no", "45").build());
        assertTrue(lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("A12 (#T3 45)"));

        // A loyalty update posts the fixed body string and broadcasts refresh_loyalty_card.
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com").addData("type", "loyalty_card_points_updated").build());
        assertEquals(activity.getString(R.string.loyalty_card_updated_body), lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(lastBroadcast("refresh_loyalty_card"));

        // The notification count is taken before and after. The other tests here use delivery and
        // takeout as targets, while teleport must post nothing.
        int before = shadowOf(manager).size();
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("id", "60000000-0000-4000-8000-0000000000b1").addData("target", "teleport").addData("status", "new").build());
        assertEquals("a target outside the modes drops the message", before, shadowOf(manager).size());
    }

    @Test
    public void popupNotificationAsksFirstThenOpensTheLocation() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);

        // An enter_location message with its own title and body. Tapping it first shows
        // NotificationDialogFragment with that title, and only its ok button opens the HARBOUR
        // categories.
        receive(new RemoteMessage.Builder("sender@gcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.title", "News").addData("gcm.n.body", "Come in")
                .addData("category", "enter_location").addData("location_id", HARBOUR)
                .addData("title", "New at the harbour").addData("body", "Try the new menu").build());
        tap(activity, lastNotification());
        AppHost.idle(50);

        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(NotificationDialogFragment.class.getName());
        assertNotNull(popup);
        assertTrue(AppHost.visibleTexts(activity).contains("New at the harbour"));
        click(popup.getDialog().findViewById(R.id.ok));

        AppHost.waitUntil(() -> shown(activity) instanceof CategoriesFragment);
        assertEquals(HARBOUR, activity.getBistroLocation().getId().toString());
    }

    @Test
    public void staleTokensReAnchorOrLogOut() throws Exception {
        // A public token the server no longer knows, reused from last month: the first request is
        // answered missing_token and the app anchors anew.
        Application app = RuntimeEnvironment.getApplication();
        // The preferences are filled before the app starts: a stale public token, a last check
        // date one month back, and a saved client JSON under the app name with an expired access
        // token.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        SharedPreferences prefs = appPrefs(app);
        prefs.edit().putString("public_token", "stale-public-token").putLong("last_check_token_date", lastMonth.getTimeInMillis())
                .putString(app.getString(R.string.app_name), "{\"id\":990001,\"name\":\"Old Session\",\"email\":\"old.session@example.com\",\"access_token\":\"expired-access-token\"}")
                .apply();

        DirectActivity activity = AppHost.start();
        // Start-up must load both the stale token and the saved client unchanged before any
        // request is made.
        assertEquals("stale-public-token", Service.token);
        assertEquals("Old Session", activity.getClient().getName());
        click(activity.findViewById(R.id.browse));

        // The test waits until the token differs from the stale one and is not null. The new token
        // must then equal the server's anchor for this device, be stored, and lead to the address
        // selection screen.
        AppHost.waitUntil(() -> !"stale-public-token".equals(Service.token) && Service.token != null);
        assertEquals(standInAnchor(AnchorUtils.getClientId(activity)), Service.token);
        assertEquals(Service.token, prefs.getString("public_token", null));
        assertTrue(shown(activity) instanceof SelectAddressFragment);

        // An access token the server has expired: the loyalty card request logs the user out.
        click(activity.findViewById(R.id.loyalty_card));
        // Logout shows up in three places: the client becomes null, the saved client is removed
        // from preferences, and the name disappears from the screen.
        AppHost.waitUntil(() -> activity.getClient() == null);
        assertFalse(prefs.contains(app.getString(R.string.app_name)));
        assertFalse(AppHost.visibleTexts(activity).contains("Old Session"));
    }

    // ------------------------------------------------------------------ helpers

    private static SharedPreferences appPrefs(Context context) {
        // The app's own preferences, named after DirectApplication, hold public_token, short_id,
        // assets_path, the push token and the anchor date.
        return context.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE);
    }

    private static void click(View view) {
        // A missing view fails here with an assertion, not with a NullPointerException. The 20 ms
        // idle lets the click's handlers run.
        assertNotNull(view);
        view.performClick();
        AppHost.idle(20);
    }

    /** Registers through the login pager's register page; the app logs the new user in. */
    private static void register(DirectActivity activity, String email) {
        click(activity.findViewById(R.id.loyalty_card));
        AppHost.idle(50);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.idle(50);
        Fragment pager = shown(activity);
        assertTrue(String.valueOf(pager), pager instanceof LoginPagerFragment);
        View page = pager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegisterFragment).findFirst().get().getView();
        ((TextView) page.findViewById(R.id.name_edit_text)).setText("Sys Tester");
        ((TextView) page.findViewById(R.id.email_edit_text)).setText(email);
        ((TextView) page.findViewById(R.id.password)).setText("harbour-soup-7");
        ((TextView) page.findViewById(R.id.password_repeat)).setText("harbour-soup-7");
        click(page.findViewById(R.id.register));
        // Registration has finished only when the app holds a logged-in client.
        AppHost.waitUntil(() -> activity.getClient() != null);
    }

    private static View termsView(DirectActivity activity, int id) {
        // Checks that the dialog is present and showing on every lookup, so a lookup after the
        // terms are accepted fails.
        DialogFragment terms = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TermsDialogFragment.class.getName());
        assertNotNull("terms dialog shown", terms);
        Dialog dialog = terms.getDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    private static Fragment shown(DirectActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Firebase hands the message to the app's messaging service, as the system would. */
    private static void receive(RemoteMessage message) {
        // Each message goes to a newly set up service instance, so anything the tests read later,
        // such as DirectFirebaseService.id, must be static.
        Robolectric.setupService(DirectFirebaseService.class).onMessageReceived(message);
        AppHost.idle(20);
    }

    private static Notification lastNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails if nothing was posted. Otherwise it returns the notification whose id is the
        // service's static id, which the tests treat as the latest one.
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertFalse("a notification was posted", all.isEmpty());
        return shadowOf(manager).getNotification(DirectFirebaseService.id);
    }

    private static Intent lastBroadcast(String action) {
        Intent found = null;
        // The loop keeps overwriting found, so the latest broadcast with the action wins.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        assertNotNull(action + " broadcast", found);
        return found;
    }

    /** The user taps the notification while the app is on top: the single-top activity gets its intent. */
    private static void tap(DirectActivity activity, Notification notification) {
        PendingIntent pi = notification.contentIntent;
        Intent intent = shadowOf(pi).getSavedIntent();
        // The tap must target DirectActivity. It is delivered through onNewIntent to the running
        // activity instead of launching a new one.
        assertEquals(DirectActivity.class.getName(), intent.getComponent().getClassName());
        activity.onNewIntent(intent);
        AppHost.idle(20);
    }

    private static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a WiFi NetworkInfo that is either connected or disconnected. The app does not see
        // it until AppHost.deliverNetworkState is called.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The public token that the stand-in keeps for this device (it hands each device one). */
    private static String standInAnchor(String clientId) throws Exception {
        // POSTs a form-encoded client_id to /api/public/anchor and reads public_token from the
        // JSON reply, using the app's own Gson.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.api.url() + "/api/public/anchor").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("client_id=" + URLEncoder.encode(clientId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Service.getInstance().getGson().fromJson(json, com.google.gson.JsonObject.class).get("public_token").getAsString();
        }
    }
}
