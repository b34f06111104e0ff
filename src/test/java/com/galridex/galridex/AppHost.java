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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
        grantInstallPermissions();
        installProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(launcherClass, launcher).setup();
        idle(50);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        DirectActivity activity = Robolectric.buildActivity(DirectActivity.class, next).setup().get();
        deliverNetworkState(activity);
        idle(50);
        return activity;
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

    /** Runs the main looper until the condition holds, while the stand-ins answer on their own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not get there in 15 s");
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(20);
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
