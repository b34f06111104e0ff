package com.galridex.galridex.browse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.DirectApplication;
import com.galridex.galridex.HostMap;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.browse.locations.LocationsFragment;
import com.galridex.galridex.browse.locations.SelectAddressFragment;
import com.galridex.galridex.browse.locations.maps.MapsFragment;
import com.galridex.galridex.main.LoginFragment;
import com.galridex.galridex.main.LoginPagerFragment;
import com.galridex.galridex.main.MainFragment;
import com.galridex.galridex.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.galridex.galridex.AppHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse jobs: the locations list from the main screen, the search by
 * city and street, the map, entering a location, its categories and a category's items, a
 * location's directions and an item's image, and a location's categories and items side by side
 * on a tablet, driven through the app's own screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static final String HARBOUR = "Galley Bistro Harbour";
    private static final String MILL = "Galley Bistro Mill";
    private static final String LAKESIDE = "Lakeside Pizza";

    /** The main screen's browse button lists the stand-in's locations, with their minimum order and status. */
    @Test
    public void browseButtonListsLocations() throws Exception {
        DirectActivity activity = openLocations();

        List<List<String>> rows = rows(current(activity));
        assertEquals(3, rows.size());
        assertTrue(rowOf(rows, HARBOUR).contains(Utils.getMoneyString(15.0, "PLN")));
        assertTrue(rowOf(rows, MILL).contains(Utils.getMoneyString(10.0, "PLN")));
        assertTrue(rowOf(rows, LAKESIDE).contains(string(R.string.sale_disabled_info)));
        assertTrue(texts(current(activity).getView()).contains(string(R.string.location_label_unknown)));
    }

    /** The location label opens the search; a city and a street from the suggestions find the city's locations, nearest first. */
    @Test
    public void searchByCityAndStreetListsTheCitysLocations() throws Exception {
        DirectActivity activity = openLocations();
        click(current(activity), R.id.location_label);
        assertTrue(current(activity) instanceof SelectAddressFragment);
        Fragment search = current(activity);

        AutoCompleteTextView city = search.getView().findViewById(R.id.city);
        city.setText("Nordh");
        AppHost.waitUntil(() -> city.getText().toString().equals("Nordhaven"));
        AutoCompleteTextView street = search.getView().findViewById(R.id.street);
        street.setText("Mill");
        AppHost.waitUntil(() -> street.getAdapter().getCount() == 1);
        pickSuggestion(street);
        assertEquals("Mill Lane", street.getText().toString());
        click(search, R.id.btn_find);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment && current(activity) != search);

        List<List<String>> rows = rows(current(activity));
        assertEquals(2, rows.size());
        assertEquals(MILL, rows.get(0).get(0));
        assertEquals(HARBOUR, rows.get(1).get(0));
    }

    /**
     * Logged in: the search offers the client's saved addresses; searching by one lists the
     * locations nearest to it first. The account with its address exists on the server already (made
     * there, as from another device); the client logs in through the login screen.
     */
    @Test
    public void searchBySavedAddressListsNearestLocations() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        logIn(activity);

        click(current(activity), R.id.browse);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment);
        click(current(activity), R.id.location_label);
        Fragment search = current(activity);
        AppHost.waitUntil(() -> search.getView().findViewById(R.id.search_by_address).getVisibility() == View.VISIBLE);
        assertTrue(texts(search.getView().findViewById(R.id.user_addresses)).toString(),
                texts(search.getView().findViewById(R.id.user_addresses)).stream().anyMatch(t -> t.contains("Mill Lane")));

        click(search, R.id.search_by_address);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment && current(activity) != search);
        List<List<String>> rows = rows(current(activity));
        assertEquals(MILL, rows.get(0).get(0));
        assertEquals(HARBOUR, rows.get(1).get(0));
        assertEquals(LAKESIDE, rows.get(2).get(0));
    }

    /**
     * Rules: a pull of locations the server refuses (a public token it no longer knows) opens
     * the search screen and anchors anew; a city typed but not found cannot be searched.
     */
    @Test
    public void failedPullOpensSearchAndAnUnknownCityIsRefused() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("public_token", "stale-token-of-an-earlier-server").apply();
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> "stale-token-of-an-earlier-server".equals(Service.token));
        click(current(activity), R.id.browse);
        AppHost.waitUntil(() -> current(activity) instanceof SelectAddressFragment);
        AppHost.waitUntil(() -> Service.token != null && !"stale-token-of-an-earlier-server".equals(Service.token));

        Fragment search = current(activity);
        AutoCompleteTextView city = search.getView().findViewById(R.id.city);
        city.setText("Atlantis");
        AppHost.idle(500);
        click(search, R.id.btn_find);
        AppHost.waitUntil(() -> AppHost.visibleTexts(activity).contains(string(R.string.select_city_error)));
        assertTrue(current(activity) == search);
    }

    /** The locations' FAB opens the map; the map gets a marker per location and an info-window tap enters it. */
    @Test
    public void mapShowsMarkersAndEntersALocation() throws Exception {
        DirectActivity activity = openLocations();
        click(current(activity), R.id.fab);
        AppHost.waitUntil(() -> current(activity) instanceof MapsFragment);
        MapsFragment maps = (MapsFragment) current(activity);

        HostMap host = new HostMap();
        maps.onMapReady(host.map());
        assertEquals(java.util.Arrays.asList(HARBOUR, MILL, LAKESIDE), host.titles());

        host.tapInfoWindow(HARBOUR);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment);
        assertEquals(HARBOUR, activity.getBistroLocation().getName());
    }

    /** A location's row enters it: its name over the list of its categories. */
    @Test
    public void enteringALocationListsItsCategories() throws Exception {
        DirectActivity activity = openLocations();
        clickRow(current(activity), HARBOUR);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment && rows(current(activity)).size() == 5);

        Fragment categories = current(activity);
        assertEquals(HARBOUR, ((TextView) categories.getView().findViewById(R.id.location_name)).getText().toString());
        List<String> names = new ArrayList<>();
        for (List<String> row : rows(categories)) names.add(row.get(0));
        assertEquals(java.util.Arrays.asList("Soups", "Mains", "Pizza", "Drinks", "Sets"), names);
    }

    /** A category lists its items with prices; a row opens the item's details. */
    @Test
    public void categoryListsItemsWithPricesAndOpensDetails() throws Exception {
        DirectActivity activity = openCategories(HARBOUR);
        clickRow(current(activity), "Soups");
        AppHost.waitUntil(() -> current(activity) instanceof ItemsFragment && rows(current(activity)).size() == 1);

        Fragment items = current(activity);
        assertEquals("Soups", ((TextView) items.getView().findViewById(R.id.category_name)).getText().toString());
        List<String> row = rowOf(rows(items), "Tomato soup");
        assertTrue(row.toString(), row.contains(string(R.string.from) + " " + Utils.getMoneyString(12.0, "PLN")));
        assertEquals(View.VISIBLE, firstRow(items).findViewById(R.id.add_to_cart).getVisibility());

        clickRow(items, "Tomato soup");
        AppHost.waitUntil(() -> current(activity) instanceof ItemDetailsFragment);
        assertTrue(texts(current(activity).getView()).contains("Tomato soup"));
    }

    /**
     * The map page of a location's details opens walking directions to it (through the
     * chooser, as no maps app is installed); an item's image opens large in a dialog that a tap closes.
     */
    @Test
    public void locationMapOpensDirectionsAndItemImageZooms() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        click(current(activity), R.id.booking);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment && rows(current(activity)).size() > 0);
        clickRow(current(activity), HARBOUR);
        AppHost.waitUntil(() -> current(activity) instanceof ReservationFragment);
        HostMap host = new HostMap();
        ((ReservationFragment) current(activity)).locationDetailsPagerAdapter.onMapReady(host.map());
        assertEquals(java.util.Arrays.asList(HARBOUR), host.titles());
        host.tapMap(new LatLng(51.0, 14.0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent directions = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://maps.google.com/maps?daddr=51.8412, 14.6471&mode=walking", directions.getDataString());

        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.onBackPressed();
            AppHost.idle(50);
        }
        click(current(activity), R.id.browse);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment && rows(current(activity)).size() > 0);
        clickRow(current(activity), HARBOUR);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment && rows(current(activity)).size() > 0);
        clickRow(current(activity), "Soups");
        AppHost.waitUntil(() -> current(activity) instanceof ItemsFragment && rows(current(activity)).size() == 1);
        clickRow(current(activity), "Tomato soup");
        AppHost.waitUntil(() -> current(activity) instanceof ItemDetailsFragment);
        click(current(activity), R.id.avatar);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        View image = ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(image instanceof ImageView);
        image.performClick();
        assertFalse(zoom.isShowing());
    }

    /**
     * Rule (BistroLocation.canAddItems): for a logged-in client the cart is offered in a location
     * that sells, and not in one whose sale is switched off, where no item can be added either.
     */
    @Test
    public void locationWithSaleDisabledOffersNoCart() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        logIn(activity);
        click(current(activity), R.id.browse);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment);
        clickRow(current(activity), HARBOUR);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment);
        assertTrue(activity.menu.findItem(R.id.cart).isVisible());
        activity.onBackPressed();
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment);

        clickRow(current(activity), LAKESIDE);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment && rows(current(activity)).size() == 1);
        assertFalse(activity.menu.findItem(R.id.cart).isVisible());
        clickRow(current(activity), "Pizza");
        AppHost.waitUntil(() -> current(activity) instanceof ItemsFragment && rows(current(activity)).size() == 1);
        assertEquals(View.INVISIBLE, firstRow(current(activity)).findViewById(R.id.add_to_cart).getVisibility());
        clickRow(current(activity), "Funghi");
        AppHost.waitUntil(() -> current(activity) instanceof ItemDetailsFragment);
        assertEquals(View.INVISIBLE, current(activity).getView().findViewById(R.id.add_to_cart_container).getVisibility());
    }

    /**
     * A tablet (two panes): the menu keeps the left pane and opens the locations beside
     * it; a location's categories take the left pane and a category's items open on the right.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h720dp-land")
    public void tabletShowsItemsBesideCategories() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        AppHost.acceptTerms(activity);
        AppHost.click(activity, R.id.browse);
        AppHost.await(activity, () -> current(activity) instanceof LocationsFragment);
        assertTrue(leftPane(activity) instanceof MainFragment);

        AppHost.clickRow(activity, HARBOUR);
        AppHost.await(activity, () -> leftPane(activity) instanceof CategoriesFragment && rows(leftPane(activity)).size() == 5);
        AppHost.clickRow(activity, "Soups");
        AppHost.await(activity, () -> current(activity) instanceof ItemsFragment && rows(current(activity)).size() == 1);
        assertTrue(leftPane(activity) instanceof CategoriesFragment);
        assertEquals("Soups", ((TextView) current(activity).getView().findViewById(R.id.category_name)).getText().toString());
        assertEquals("Tomato soup", rows(current(activity)).get(0).get(0));
    }

    /**
     * Rule: a tablet held upright turns to the landscape that the app asks for; the
     * activity made anew finds its menu in the left pane again, so the drawer's Menu still browses.
     */
    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1280dp-port")
    public void tabletTurnedToLandscapeKeepsItsMenu() throws Exception {
        DirectActivity upright = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, upright.getRequestedOrientation());
        DirectActivity activity = AppHost.turn("+land");
        AppHost.acceptTerms(activity);
        AppHost.await(activity, () -> current(activity) instanceof LocationsFragment);

        Fragment shown = current(activity);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_browse, 0);
        AppHost.await(activity, () -> current(activity) instanceof LocationsFragment && current(activity) != shown);
    }

    // ------------------------------------------------------------------ helpers

    private DirectActivity openLocations() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        click(current(activity), R.id.browse);
        AppHost.waitUntil(() -> current(activity) instanceof LocationsFragment);
        return activity;
    }

    private static final String PASSWORD = "harbour-2024";

    /**
     * Logs in through the login screen (toolbar account icon), with an account that the server
     * holds already: confirmed phone and a delivery address in Mill Lane 2, Nordhaven.
     */
    private static void logIn(DirectActivity activity) throws Exception {
        String email = "browse-" + System.nanoTime() + "@galridex.example";
        accountWithAddress(email, "Mill Lane", "2");

        shadowOf(activity).clickMenuItem(R.id.action_my_account);
        AppHost.waitUntil(() -> current(activity) instanceof LoginPagerFragment);
        View login = null;
        for (Fragment page : current(activity).getChildFragmentManager().getFragments()) {
            if (page instanceof LoginFragment) login = page.getView();
        }
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        assertTrue(login.findViewById(R.id.login).performClick());
        AppHost.waitUntil(() -> activity.getClient() != null && current(activity) instanceof MainFragment);
    }

    /** Registers an account with a confirmed phone and one delivery address on the API stand-in. */
    private static void accountWithAddress(String email, String street, String building) throws Exception {
        String device = "public_token=" + enc(Service.token) + "&client_id=browse-test&version=v3.5.1";
        http("POST", "/api/public/users?" + device + "&email=" + enc(email) + "&password=" + PASSWORD + "&name=Ada", null);
        JsonObject client = http("POST", "/api/public/login?" + device + "&email=" + enc(email) + "&password=" + PASSWORD, null);
        String user = device + "&access_token=" + client.getAsJsonObject("data").get("access_token").getAsString();
        String phone = "5" + String.valueOf(System.nanoTime()).substring(0, 8);
        http("PUT", "/api/public/users/phone_no?" + user + "&phone_no=" + phone, null);
        http("POST", "/api/public/users/phone_no/confirmation?" + user + "&phone_no=" + phone + "&code=" + AppHost.api.smsCode(phone), null);
        http("POST", "/api/public/addresses?" + user, "{\"address\": {\"name\": \"Home\", \"street\": \"" + street
                + "\", \"building_number\": \"" + building + "\", \"city\": \"Nordhaven\", \"post_code\": \"66-600\", \"phone\": \"" + phone + "\"}}");
    }

    private static String enc(String value) throws Exception {
        return java.net.URLEncoder.encode(value, "UTF-8");
    }

    private static JsonObject http(String method, String path, String json) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(AppHost.api.url().replaceAll("/$", "") + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            JsonObject answer = new JsonParser().parse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            assertTrue(path + " " + answer, answer.get("status").getAsBoolean());
            return answer;
        }
    }

    private DirectActivity openCategories(String location) throws Exception {
        DirectActivity activity = openLocations();
        clickRow(current(activity), location);
        AppHost.waitUntil(() -> current(activity) instanceof CategoriesFragment && rows(current(activity)).size() > 0);
        return activity;
    }

    private static Fragment leftPane(DirectActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame_left);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Taps the first suggestion of the drop-down: the field takes its text and its item listener
     * hears of the tap, as AutoCompleteTextView does (the host's popup list is never laid out).
     */
    private static void pickSuggestion(AutoCompleteTextView field) {
        Object item = field.getAdapter().getItem(0);
        field.setText(((Filterable) field.getAdapter()).getFilter().convertResultToString(item));
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppHost.idle(50);
    }

    private static View firstRow(Fragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler);
        return recycler.getChildAt(0);
    }

    /** The texts of every row of the fragment's list, scrolled into view one by one. */
    private static List<List<String>> rows(Fragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler);
        List<List<String>> rows = new ArrayList<>();
        if (recycler.getAdapter() == null || recycler.getVisibility() != View.VISIBLE) return rows;
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            AppHost.idle(10);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? new ArrayList<>() : texts(holder.itemView));
        }
        recycler.scrollToPosition(0);
        AppHost.idle(10);
        return rows;
    }

    private static List<String> rowOf(List<List<String>> rows, String name) {
        for (List<String> row : rows) if (row.contains(name)) return row;
        throw new AssertionError("no row shows " + name + " in " + rows);
    }

    private static void click(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        AppHost.idle(50);
    }

    /** Scrolls the fragment's list to the row that shows the text and taps it. */
    private static void clickRow(Fragment fragment, String text) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler);
        AppHost.idle(50);
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            AppHost.idle(10);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                holder.itemView.performClick();
                AppHost.idle(50);
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(fragment));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
