package com.galridex.galridex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galridex.galridex.api.Service;
import com.galridex.galridex.main.RegisterFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.api.ApiServer;
import stubs.payment.PaymentServer;
import stubs.payment.StandInTls;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host around the app, for the start command and the tests: the stand-in servers on loopback
 * (pointed at by the app's settings), the manifest's content providers (Robolectric never runs
 * them), the launcher, the main looper, and what a person sees on the screen.
 */
public final class AppHost {

    public static ApiServer api;
    public static PaymentServer payment;

    /**
     * The app's Rx work started from the main thread and not yet through: its requests on the io
     * scheduler, whose answers are on the main looper once they end.
     */
    private static final AtomicInteger requestsInFlight = new AtomicInteger();

    /** The main activity that start opened, as the system holds it. */
    private static ActivityController<DirectActivity> main;

    private AppHost() {
    }

    /**
     * Starts both stand-ins once per JVM, on the ports that the settings of the app and of the
     * payment library name (pom.xml sets them for the JVM, since the app reads them when it starts).
     */
    public static synchronized void startServers() {
        if (api != null) return;
        payment = PaymentServer.start(Integer.getInteger("stubs.payment.port", 0));
        api = ApiServer.start(Integer.getInteger("stubs.api.port", 0));
        api.setPaymentListener(payment::addPaymentRecord);
        StandInTls.installTrust();
    }

    /** Creates the content providers that the manifest declares, as the system does at process start. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) return;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Grants the permissions that the manifest asks for and that the system grants at install. */
    public static void grantInstallPermissions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] requested = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> runtime = java.util.Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        for (String permission : requested) {
            if (!runtime.contains(permission)) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
    }

    /** Starts the servers and the providers, then the launcher activity, and follows it to the activity it opens. */
    public static DirectActivity start() throws Exception {
        // A new process starts with ButterKnife's click guard open; a test that ended inside a click
        // must not leave it shut for the next one.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        startServers();
        requestsInFlight.set(0);
        RxJavaPlugins.setScheduleHandler(task -> {
            if (Looper.myLooper() != Looper.getMainLooper()) return task;
            requestsInFlight.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    requestsInFlight.decrementAndGet();
                }
            };
        });
        grantInstallPermissions();
        installProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcherClass, launcher).setup();
        idle(50);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        main = Robolectric.buildActivity(DirectActivity.class, next).setup();
        DirectActivity activity = main.get();
        deliverNetworkState(activity);
        idle(50);
        return activity;
    }

    /**
     * The screen turned (as to the landscape that the app asks for on a tablet held upright): the
     * configuration takes the qualifiers and, as the manifest handles no change, the system makes
     * the main activity anew from its saved state. Returns the new activity.
     */
    public static DirectActivity turn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        DirectActivity activity = main.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).get();
        deliverNetworkState(activity);
        idle(50);
        return activity;
    }

    /**
     * A new user's start: the launcher, the first-launch terms accepted, a new account registered
     * under this name, then back from the profile screen that follows to the main menu.
     */
    public static DirectActivity startRegistered(String name) throws Exception {
        DirectActivity activity = start();
        waitUntil(() -> Service.token != null);
        acceptTerms(activity);
        registerNewAccount(activity, name);
        while (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            activity.onBackPressed();
            idle(50);
        }
        return activity;
    }

    /**
     * Registers a new account through the account icon's register page; a new account has no
     * phone, so the profile screen follows with the phone prompt, which is left.
     */
    public static void registerNewAccount(DirectActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_my_account);
        idle(100);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        idle(100);
        View form = find(activity, RegisterFragment.class).getView();
        ((TextView) form.findViewById(R.id.name_edit_text)).setText(name);
        ((TextView) form.findViewById(R.id.email_edit_text)).setText("guest-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        ((TextView) form.findViewById(R.id.password)).setText("Secret-pass-1");
        ((TextView) form.findViewById(R.id.password_repeat)).setText("Secret-pass-1");
        ((CompoundButton) form.findViewById(R.id.checkbox_term_of_use)).setChecked(true);
        form.findViewById(R.id.register).performClick();
        await(activity, () -> activity.getClient() != null && activity.getClient().getAccessToken() != null);
        idle(200);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).dismiss();
        }
        idle(100);
    }

    /**
     * The system keeps the network state as a sticky broadcast and hands it to each new receiver,
     * with the context that registered it. Robolectric would hand its base context instead, so the
     * host delivers it here, to the receivers that the activity registered.
     */
    public static void deliverNetworkState(Activity activity) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(intent.getAction())) wrapper.getBroadcastReceiver().onReceive(activity, intent);
        }
    }

    /** Runs the main looper for the given time, as the device's clock would advance. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds, while the stand-ins answer on their own
     * threads; then lets the requests still in flight land, so that a late answer to an earlier
     * request does not overtake what the test does next.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 15 s");
            idle(20);
            sleep(10);
        }
        long settled = System.currentTimeMillis() + 5000;
        while (requestsInFlight.get() > 0 && System.currentTimeMillis() < settled) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
        idle(20);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For tests that check out at a time of day: the device's clock shows the stand-in's time
     * (Robolectric's clock starts at a fixed time of its own), spinners select as on a device (the
     * selection lands at the next layout, and -1 keeps the first entry) rather than reporting any
     * position at once, and late evenings are moved to noon (see lateEveningAtNoon).
     */
    public static void deviceLikeClockAndSpinners() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        lateEveningAtNoon();
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    public static void defaultSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The app, the test and the stand-in read the host's clock (Robolectric's device clock reaches
     * none of them), and the time dialog sets a time of day on the order's date: late in the
     * evening, "45 minutes from now" would fall on the same date's early morning. From 21:00 to
     * 01:00 the device's zone is therefore moved to one where it is noon, once: it stays for the
     * JVM, since the app's formatters keep the zone they were made in.
     */
    private static void lateEveningAtNoon() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        if (hour >= 1 && hour < 21) return;
        long minutes = Math.floorMod(12 * 60 - System.currentTimeMillis() / 60000 % (24 * 60), 24 * 60);
        if (minutes > 12 * 60) minutes -= 24 * 60;
        TimeZone zone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        if (zone.getRawOffset() != minutes * 60000) throw new AssertionError("no zone " + zone.getID());
        TimeZone.setDefault(zone);
    }

    /** Waits as waitUntil does; on a time-out tells what the screen shows. */
    public static void await(FragmentActivity activity, BooleanSupplier condition) {
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("the app did not get there; the screen shows " + visibleTexts(activity), e);
        }
    }

    /** Ticks the first-launch terms dialog's three switches and agrees. */
    public static void acceptTerms(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DialogFragment) || ((DialogFragment) f).getDialog() == null) continue;
            View root = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            if (root.findViewById(R.id.agree) == null) continue;
            ((CompoundButton) root.findViewById(R.id.switch_data_types)).setChecked(true);
            ((CompoundButton) root.findViewById(R.id.switch_permission)).setChecked(true);
            ((CompoundButton) root.findViewById(R.id.switch_regulations)).setChecked(true);
            root.findViewById(R.id.agree).performClick();
        }
        idle(100);
    }

    /** The screen in the activity's content frame. */
    public static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The activity's first fragment of this type, its dialogs and child fragments included. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /** The first fragment of this type among these and their children. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (T) f;
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Clicks the shown view with this id (the topmost, as a tap would reach it). */
    public static void click(FragmentActivity activity, int id) {
        View view = visible(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no visible view " + activity.getResources().getResourceEntryName(id) + " on " + visibleTexts(activity));
        view.performClick();
        idle(100);
    }

    public static View visible(View root, int id) {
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

    /** Taps the list row that shows this text. */
    public static void clickRow(FragmentActivity activity, String text) {
        row(activity, text).performClick();
        idle(100);
    }

    /** The list row that shows this text. */
    public static View row(FragmentActivity activity, String text) {
        View view = visibleText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no row shows " + text + " on " + visibleTexts(activity));
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    public static View visibleText(View root, String text) {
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

    /** The texts shown on the activity and on its open dialogs, top to bottom. */
    public static List<String> visibleTexts(FragmentActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window (and its open dialog on top) into a PNG file. */
    public static File screenshot(FragmentActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) fragment).getDialog();
                if (dialog == null || !dialog.isShowing()) continue;
                View dialogRoot = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
