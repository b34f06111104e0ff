package com.galridex.galridex.cart;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.items.Item;
import com.galridex.galridex.browse.CategoriesFragment;
import com.galridex.galridex.browse.ItemDetailsFragment;
import com.galridex.galridex.browse.ItemSetDetailsFragment;
import com.galridex.galridex.browse.ItemSetItemDetailsFragment;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.browse.locations.LocationsFragment;
import com.galridex.galridex.inrestaurant.InRestaurantFragment;
import com.galridex.galridex.inrestaurant.InRestaurantLocationFragment;
import com.galridex.galridex.main.MainFragment;
import com.galridex.galridex.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;

import static com.galridex.galridex.AppHost.await;
import static com.galridex.galridex.AppHost.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs (quick add, item details, item sets, the cart) through the app's own screens
 * against the API stand-in, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private static final String HARBOUR = "Galley Bistro Harbour";

    /** The add button of an item row with one size puts it in the cart; the badge counts it. */
    @Test
    public void quickAddAnItem() throws Exception {
        DirectActivity activity = startLoggedIn();
        openCategory(activity, HARBOUR, "Drinks");

        click(row(activity, "Cola").findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.cart_item_added));
        await(activity, () -> activity.getCurrentCart() != null);
        TextView badge = activity.findViewById(R.id.cart_size);
        assertEquals("1", badge.getText().toString());
    }

    /**
     * The item screen: a size, the quantity and an ingredient of the required group, then
     * added; from the cart the same line is edited (the app removes it and creates it anew).
     */
    @Test
    public void customiseAnItem() throws Exception {
        DirectActivity activity = startLoggedIn();
        openCategory(activity, HARBOUR, "Pizza");

        Item margherita = listed(activity, "Margherita");
        click(row(activity, "Margherita"));
        awaitItemScreen(activity, margherita);
        tap(activity, "40 cm");
        click(current(activity).getView().findViewById(R.id.quantity_increase));
        // An extra cheese by plus, taken back by a tap on its row: the group counts none again
        click(near(activity, "Cheese", R.id.increase_button));
        click(near(activity, "Cheese", R.id.info_layout));
        assertEquals("0", ((TextView) near(activity, activity.getString(R.string.other_ingredients), R.id.count_label)).getText().toString());
        tap(activity, "Extras");
        click(near(activity, "Mushrooms", R.id.increase_button));
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        // The snackbar sits on the item screen, which closes at once: back on the list, the badge counts 2.
        await(activity, () -> current(activity) instanceof ItemsFragment && activity.getCurrentCart() != null);
        assertEquals("2", ((TextView) activity.findViewById(R.id.cart_size)).getText().toString());

        openCart(activity);
        await(activity, () -> rowOrNull(activity, "2x Margherita") != null
                && AppHost.visibleTexts(activity).containsAll(Arrays.asList("40 cm", "+ Mushrooms x1")));
        click(row(activity, "2x Margherita"));
        await(activity, () -> current(activity) instanceof ItemDetailsFragment);
        click(current(activity).getView().findViewById(R.id.quantity_increase));
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof CartFragment && rowOrNull(activity, "3x Margherita") != null
                && rowOrNull(activity, "2x Margherita") == null && activity.getCurrentCart().getCartItems().size() == 1
                && AppHost.visibleTexts(activity).containsAll(Arrays.asList("40 cm", "+ Mushrooms x1")));
    }

    /** A set: one member of each group (the main with its sauce on its own screen), then added. */
    @Test
    public void configureAnItemSet() throws Exception {
        DirectActivity activity = startLoggedIn();
        openCategory(activity, HARBOUR, "Sets");

        click(row(activity, "Lunch set"));
        await(activity, () -> current(activity) instanceof ItemSetDetailsFragment && near(activity, "Cola", R.id.selected) != null);
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.item_set_add_count_error));

        tap(activity, "Tomato soup");
        tap(activity, "Cola");
        View main = clickable(activity, "Pierogi");
        Item pierogi = (Item) main.getTag(main.getId());
        click(main);
        // Choices wait for the stand-in's copy of the member's size, which resets them.
        await(activity, () -> current(activity) instanceof ItemSetItemDetailsFragment
                && ((ItemSetItemDetailsFragment) current(activity)).currentMealSize != null
                && ((ItemSetItemDetailsFragment) current(activity)).currentMealSize != pierogi.getMealSizes().get(0));
        click(near(activity, "Sour cream", R.id.increase_button));
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof ItemSetDetailsFragment);
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof ItemsFragment && activity.getCurrentCart() != null);
        assertEquals("1", ((TextView) activity.findViewById(R.id.cart_size)).getText().toString());

        openCart(activity);
        // The line and its members, once the cart's answer is laid out
        List<String> members = Arrays.asList("* Tomato soup", "* Pierogi", "+ Sour cream x1", "* Cola");
        await(activity, () -> rowOrNull(activity, "1x Lunch set") != null && AppHost.visibleTexts(activity).containsAll(members));
    }

    /**
     * The cart icon opens the cart with its lines and the stand-in's total; a recommended
     * item is added from it, a line removed, and the cart cleared.
     */
    @Test
    public void viewAndManageTheCart() throws Exception {
        DirectActivity activity = startLoggedIn();
        openCategory(activity, HARBOUR, "Drinks");
        click(row(activity, "Cola").findViewById(R.id.add_to_cart));
        await(activity, () -> activity.getCurrentCart() != null);

        openCart(activity);
        await(activity, () -> rowOrNull(activity, "1x Cola") != null && recommended(activity, "Lemonade") != null);
        TextView total = current(activity).getView().findViewById(R.id.text_price);
        assertEquals(Utils.getMoneyString(6.0, "PLN", true), total.getText().toString());

        click(recommended(activity, "Lemonade").findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof ItemDetailsFragment);
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof CartFragment && rowOrNull(activity, "1x Lemonade") != null);
        // 6.00 for the cola and 7.00 - 1.00 (the lemonade's discount) for the lemonade.
        await(activity, () -> Utils.getMoneyString(12.0, "PLN", true).equals(total.getText().toString()));

        click(row(activity, "1x Cola").findViewById(R.id.remove));
        snackbarAction(activity);
        waitForText(activity, activity.getString(R.string.cart_item_removed_done));
        assertEquals(null, rowOrNull(activity, "1x Cola"));
        assertEquals(Utils.getMoneyString(6.0, "PLN", true), total.getText().toString());

        click(current(activity).getView().findViewById(R.id.clear_cart));
        snackbarAction(activity);
        // Cleared, the cart screen closes (its snackbar with it); opened again, the stand-in has no cart.
        await(activity, () -> current(activity) instanceof ItemsFragment && activity.getCurrentCart() == null);
        openCart(activity);
        waitForText(activity, activity.getString(R.string.cart_empty));
    }

    /**
     * The rules of adding: logged out only a prompt; an unavailable item ("Plum cake") and an item
     * added without its required ingredient are refused with their messages, the latter opening
     * the item; on the item screen the group's minimum blocks adding and its maximum holds.
     */
    @Test
    public void addingRules() throws Exception {
        DirectActivity activity = start();
        openCategory(activity, HARBOUR, "Mains");
        click(row(activity, "Plum cake").findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.login_info));

        AppHost.registerNewAccount(activity, "Cart Tester");
        activity.onBackPressed();
        await(activity, () -> current(activity) instanceof ItemsFragment);
        click(row(activity, "Plum cake").findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.item_unavailable));

        Item pierogi = listed(activity, "Pierogi");
        click(row(activity, "Pierogi").findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.cart_item_not_added_ingredient_amount_error));
        awaitItemScreen(activity, pierogi);
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.item_ingredient_count_error));

        click(near(activity, "Sour cream", R.id.increase_button));
        click(near(activity, "Garlic sauce", R.id.increase_button));
        assertEquals("1", ((TextView) near(activity, "Sauce", R.id.count_label)).getText().toString());
        click(current(activity).getView().findViewById(R.id.add_to_cart));
        await(activity, () -> current(activity) instanceof ItemsFragment && activity.getCurrentCart() != null);
    }

    /**
     * Rule (Cart.isWrongTarget): an order placed at a table leaves an in-restaurant cart; browsing
     * a location afterwards (no mode), adding an item is refused with the pending-cart message and
     * the cart keeps its one line.
     */
    @Test
    public void aTableCartRefusesItemsFromAnotherMode() throws Exception {
        DirectActivity activity = startLoggedIn();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(activity.getMainFragment().getView().findViewById(R.id.in_restaurant));
        await(activity, () -> current(activity) instanceof InRestaurantFragment);
        Result scan = new Result();
        scan.setContents("menu#A2");
        ((InRestaurantFragment) current(activity)).handleResult(scan);
        await(activity, () -> current(activity) instanceof InRestaurantLocationFragment);
        click(current(activity).getView().findViewById(R.id.add_items));
        await(activity, () -> current(activity) instanceof CategoriesFragment && rowOrNull(activity, "Drinks") != null);
        click(row(activity, "Drinks"));
        await(activity, () -> current(activity) instanceof ItemsFragment && rowOrNull(activity, "Cola") != null);
        click(row(activity, "Cola").findViewById(R.id.add_to_cart));
        await(activity, () -> activity.getCurrentCart() != null);
        openCart(activity);
        await(activity, () -> rowOrNull(activity, "1x Cola") != null);
        click(current(activity).getView().findViewById(R.id.submit));
        await(activity, () -> current(activity) instanceof CartDetailsFragment);
        click(current(activity).getView().findViewById(R.id.accept));
        await(activity, () -> current(activity) instanceof CategoriesFragment);
        openCart(activity);
        await(activity, () -> activity.getCurrentCart() != null && activity.getCurrentCart().isWrongTarget(null));

        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.onBackPressed();
            AppHost.idle(50);
        }
        openCategory(activity, HARBOUR, "Drinks");
        click(row(activity, "Cola").findViewById(R.id.add_to_cart));
        waitForText(activity, activity.getString(R.string.pending_cart));
        assertEquals(1, activity.getCurrentCart().getCartItems().size());
    }

    // ------------------------------------------------------------------ helpers

    private static DirectActivity startLoggedIn() throws Exception {
        DirectActivity activity = start();
        AppHost.registerNewAccount(activity, "Cart Tester");
        return activity;
    }

    /** The app from its launcher, with the terms accepted. */
    private static DirectActivity start() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        AppHost.acceptTerms(activity);
        return activity;
    }

    private static void openCategory(DirectActivity activity, String location, String category) {
        MainFragment main = activity.getMainFragment();
        click(main.getView().findViewById(R.id.browse));
        await(activity, () -> current(activity) instanceof LocationsFragment && rowOrNull(activity, location) != null);
        click(row(activity, location));
        await(activity, () -> current(activity) instanceof CategoriesFragment && rowOrNull(activity, category) != null);
        click(row(activity, category));
        await(activity, () -> current(activity) instanceof ItemsFragment && ((ItemsFragment) current(activity)).adapter.getItemCount() > 0);
    }

    /** The item of the items list with the given name. */
    private static Item listed(DirectActivity activity, String name) {
        for (Object item : ((ItemsFragment) current(activity)).adapter.itemList) {
            if (name.equals(((Item) item).getName())) return (Item) item;
        }
        throw new AssertionError("no item " + name);
    }

    /**
     * The item screen opened on the listed item, and that item replaced by the one the stand-in
     * sends with its ingredients (which resets the choices: they are made after it, as a person would).
     */
    private static void awaitItemScreen(DirectActivity activity, Item listed) {
        await(activity, () -> current(activity) instanceof ItemDetailsFragment && ((ItemDetailsFragment) current(activity)).currentItem != listed);
    }

    /** The toolbar's cart icon. */
    private static void openCart(DirectActivity activity) {
        View icon = activity.findViewById(R.id.cart_size);
        while (!icon.hasOnClickListeners()) icon = (View) icon.getParent();
        click(icon);
        await(activity, () -> current(activity) instanceof CartFragment);
    }

    /** The recommended carousel's card of the given item. */
    private static View recommended(DirectActivity activity, String name) {
        return rowOrNull(activity, R.id.recommended_recycler, name);
    }

    /** Taps the action of the snackbar on screen. */
    private static void snackbarAction(DirectActivity activity) {
        AppHost.idle(100);
        click(activity.getDirectApp().snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action));
    }

    /** The nearest view with the given id around the text shown on the top screen. */
    private static View near(DirectActivity activity, String text, int id) {
        View root = current(activity).getView();
        TextView label = root == null ? null : findText(root, text);
        for (View v = label; v != null && v != root; v = (View) v.getParent()) {
            View found = v.findViewById(id);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the row or box that shows the given text on the top screen. */
    private static void tap(DirectActivity activity, String text) {
        click(clickable(activity, text));
    }

    private static View clickable(DirectActivity activity, String text) {
        View v = findText(current(activity).getView(), text);
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the top screen's list whose name is the given text. */
    private static View row(DirectActivity activity, String name) {
        View row = rowOrNull(activity, name);
        if (row == null) throw new AssertionError("no row " + name + " on " + AppHost.visibleTexts(activity));
        return row;
    }

    private static View rowOrNull(DirectActivity activity, String name) {
        return rowOrNull(activity, R.id.recycler, name);
    }

    private static View rowOrNull(DirectActivity activity, int list, String name) {
        View root = current(activity).getView();
        if (root == null) return null;
        RecyclerView recycler = root.findViewById(list);
        if (recycler == null || recycler.getAdapter() == null) return null;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            TextView label = child.findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) return child;
        }
        return null;
    }

    private static void click(View view) {
        assertTrue("not clickable: " + view, view.isEnabled());
        view.performClick();
        AppHost.idle(50);
    }

    private static void waitForText(DirectActivity activity, String text) {
        await(activity, () -> AppHost.visibleTexts(activity).contains(text));
    }
}
