package com.galridex.galridex.main.history;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galridex.galridex.AppHost;
import com.galridex.galridex.DirectActivity;
import com.galridex.galridex.R;
import com.galridex.galridex.api.Service;
import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.enums.PaymentType;
import com.galridex.galridex.browse.ItemsFragment;
import com.galridex.galridex.cart.CartAddressListFragment;
import com.galridex.galridex.cart.CartDetailsFragment;
import com.galridex.galridex.cart.CartFragment;
import com.galridex.galridex.cart.TimeDialog;
import com.galridex.galridex.main.RegisterFragment;
import com.galridex.galridex.main.address.EditAddressFragment;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job J29, driver tracking: a delivery order placed through the cart screens, then (the stand-in's
 * clock moved on to "on the way") its details show the status and the map's markers. The Maps SDK
 * draws nothing here: the screen's onMapReady is handed a map that records its markers.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverTrackingJobTest {

    private static final String HARBOUR = "Galley Bistro Harbour";

    /**
     * The device's clock shows the stand-in's time of day (Robolectric's clock starts at a fixed
     * time of its own); spinners select as on a device (at the next layout), not at once.
     */
    @Before
    public void deviceLikeHost() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        lateEveningAtNoon();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The app, the test and the stand-in read the host's clock (Robolectric's device clock reaches
     * none of them), and the time dialog sets a time of day on the reservation's date: late in the
     * evening, "45 minutes from now" would fall on the same date's early morning. From 21:00 to
     * 01:00 the device's zone is therefore moved to one where it is noon, once: it stays for the
     * JVM, since the app's formatters keep the zone they were made in.
     */
    private static void lateEveningAtNoon() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        if (hour >= 1 && hour < 21) return;
        long minutes = Math.floorMod(12 * 60 - System.currentTimeMillis() / 60000 % (24 * 60), 24 * 60);
        if (minutes > 12 * 60) minutes -= 24 * 60;
        TimeZone zone = TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        assertEquals(minutes * 60000, zone.getRawOffset());
        TimeZone.setDefault(zone);
    }

    /**
     * J29: after a delivery checkout the order's details open; twenty minutes on, a refresh shows
     * "On the way" and the map marks the restaurant, the client and the driver at the first node of
     * the route (two fifths of the way from the restaurant at 51.84/14.646 to Harbour Street).
     */
    @Test
    public void deliveryOrderShowsTheDriverOnTheMap() throws Exception {
        DirectActivity activity = startLoggedIn();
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
        TimeDialog time = (TimeDialog) find(activity.getSupportFragmentManager().getFragments(), TimeDialog.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(System.currentTimeMillis() + 45 * 60000L);
        time.onTimeSet(null, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.dismiss();
        AppHost.idle(50);
        click(activity, R.id.accept);
        await(activity, () -> current(activity) instanceof OrderHistoryDetailsFragment);
        OrderHistoryDetailsFragment details = (OrderHistoryDetailsFragment) current(activity);
        AppHost.waitUntil(() -> details.order != null);

        // Twenty minutes on at the stand-in; the host's map handed over as the SDK would; then the
        // screen pulled to refresh (the swipe layout calls onRefresh).
        assertTrue(AppHost.api.ageOrder(details.order.getId().toString(), 20 * 60000L));
        HostMap host = new HostMap();
        details.onMapReady(host.map());
        details.onRefresh();
        // The location pulled with the order before the refresh may still land first: wait for the refreshed one.
        String onTheWay = activity.getString(R.string.progress_status_on_way);
        AppHost.waitUntil(() -> host.options.size() == 3 && host.options.get(2).getPosition().latitude != host.options.get(0).getPosition().latitude
                && onTheWay.contentEquals(((TextView) details.getView().findViewById(R.id.status)).getText()));

        assertEquals(activity.getString(R.string.progress_status_on_way), ((TextView) details.getView().findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.map).getVisibility());
        assertEquals(Arrays.asList(HARBOUR, activity.getString(R.string.your_location), activity.getString(R.string.driver)), host.titles());
    }

    // ------------------------------------------------------------------ helpers

    /** Waits as the host does; on a time-out tells what the screen shows. */
    private static void await(DirectActivity activity, java.util.function.BooleanSupplier condition) {
        try {
            AppHost.waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("the app did not get there; the screen shows " + AppHost.visibleTexts(activity), e);
        }
    }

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

    private static DirectActivity startLoggedIn() throws Exception {
        DirectActivity activity = AppHost.start();
        AppHost.waitUntil(() -> Service.token != null);
        acceptTerms(activity);
        shadowOf(activity).clickMenuItem(R.id.action_my_account);
        AppHost.idle(100);
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        AppHost.idle(100);
        View register = find(activity.getSupportFragmentManager().getFragments(), RegisterFragment.class).getView();
        String email = "driver-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        ((TextView) register.findViewById(R.id.name_edit_text)).setText("Delivery Guest");
        ((TextView) register.findViewById(R.id.email_edit_text)).setText(email);
        ((TextView) register.findViewById(R.id.password)).setText("Secret-pass-1");
        ((TextView) register.findViewById(R.id.password_repeat)).setText("Secret-pass-1");
        ((CompoundButton) register.findViewById(R.id.checkbox_term_of_use)).setChecked(true);
        register.findViewById(R.id.register).performClick();
        AppHost.waitUntil(() -> activity.getClient() != null);
        AppHost.idle(200);
        // A new account has no phone: the profile screen follows with the phone prompt; leave both.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) f).dismiss();
        }
        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.onBackPressed();
            AppHost.idle(50);
        }
        return activity;
    }

    private static void acceptTerms(DirectActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                View root = ((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView();
                if (root.findViewById(R.id.agree) == null) continue;
                ((CompoundButton) root.findViewById(R.id.switch_data_types)).setChecked(true);
                ((CompoundButton) root.findViewById(R.id.switch_permission)).setChecked(true);
                ((CompoundButton) root.findViewById(R.id.switch_regulations)).setChecked(true);
                root.findViewById(R.id.agree).performClick();
            }
        }
        AppHost.idle(100);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static Fragment current(DirectActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the list row that shows this text. */
    private static void clickRow(DirectActivity activity, String text) {
        row(activity, text).performClick();
        AppHost.idle(100);
    }

    /** The list row that shows this text. */
    private static View row(DirectActivity activity, String text) {
        View view = visibleText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no row shows " + text + " on " + AppHost.visibleTexts(activity));
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static View visibleText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visibleText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id, as a tap would. */
    private static void click(DirectActivity activity, int id) {
        View view = visible(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id) + " on " + AppHost.visibleTexts(activity));
        view.performClick();
        AppHost.idle(100);
    }

    private static View visible(View root, int id) {
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = visible(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The host's map: the Maps SDK draws nothing here; this map keeps the markers added. */
    private static final class HostMap {
        private final List<MarkerOptions> options = new ArrayList<>();

        GoogleMap map() {
            BitmapDescriptorFactory.zza(proxy(com.google.android.gms.internal.maps.zzi.class, (m, a) -> ObjectWrapper.wrap(new Object())));
            CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (m, a) -> ObjectWrapper.wrap(new Object())));
            return new GoogleMap(proxy(IGoogleMapDelegate.class, (m, a) -> {
                if (m.getName().equals("clear")) options.clear();
                if (m.getName().equals("addMarker")) {
                    MarkerOptions o = (MarkerOptions) a[0];
                    options.add(o);
                    return proxy(com.google.android.gms.internal.maps.zzx.class, (mm, aa) ->
                            mm.getName().equals("zzi") ? o.getPosition() : mm.getName().equals("zzl") ? o.getTitle() : null);
                }
                return null;
            }));
        }

        List<String> titles() {
            List<String> titles = new ArrayList<>();
            for (MarkerOptions o : options) titles.add(o.getTitle());
            return titles;
        }

        interface Answer {
            Object answer(java.lang.reflect.Method method, Object[] args) throws Exception;
        }

        @SuppressWarnings("unchecked")
        private static <T> T proxy(Class<T> type, Answer answer) {
            return (T) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) {
                    return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
                }
                Object value = answer.answer(m, a);
                if (value == null && m.getReturnType().isPrimitive()) {
                    Class<?> r = m.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == float.class) return 0f;
                    if (r == double.class) return 0d;
                    if (r == long.class) return 0L;
                    if (r == int.class) return 0;
                }
                return value;
            });
        }
    }
}
