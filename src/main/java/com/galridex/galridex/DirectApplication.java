/*
 * Application object that sets up Sentry crash reporting, the shared image loader and the
 * Kontakt.io SDK at start, then serves app-wide helpers. It owns a single Snackbar slot: every
 * makeSnackbar overload funnels into the CharSequence version, which replaces the stored Snackbar
 * so hideSnackbar can dismiss the latest one. It registers the push token with the backend through
 * Service, acting as its own OnDeviceRegistered callback. It keeps the last successfully
 * registered token in private SharedPreferences so the token can be registered again after login.
 */
package com.galridex.galridex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.multidex.MultiDexApplication;

import com.galridex.galridex.api.Service;
import com.galridex.galridex.api.beans.client.Client;
import com.galridex.galridex.api.interfaces.OnDeviceRegistered;
import com.galridex.galridex.utils.AnchorUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.kontakt.sdk.android.common.log.LogLevel;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import io.sentry.Sentry;

public class DirectApplication extends MultiDexApplication implements OnDeviceRegistered {

    /**
     * Process-wide singleton, usable only after onCreate has called init on it.
     */
    public static final ImageLoader imageLoader = ImageLoader.getInstance();

    public FirebaseAnalytics mFirebaseAnalytics;

    public Snackbar snackbar;

    /**
     * Logged-in client, or null; when set, its id is sent along with device registration.
     */
    public Client client;

    @Override
    public void onCreate() {

        super.onCreate();

        Sentry.init(String.format("https://SENTRY_PUBLIC_KEY@sentry.example/19?release=%s", BuildConfig.VERSION_NAME));
        // Runs after init so the tags and extras below are set on the active Sentry scope for
        // later events.
        prepareSentry();

        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Disk cache size is 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache lets the
        // garbage collector reclaim bitmaps no longer in use, and the default options fade images
        // in over 300 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache()).diskCacheSize(100 * 1024 * 1024).build();

        imageLoader.init(config);

        // init Kontakt.io SDK

        KontaktSDK.initialize("KONTAKT_API_KEY").setDebugLoggingEnabled(false).setLogLevelEnabled(LogLevel.DEBUG, true);

    }

    /**
     * Creates the analytics instance on the first call. The method is synchronized so concurrent
     * first calls cannot race on the field.
     */
    public synchronized FirebaseAnalytics getDefaultTracker() {

        if (mFirebaseAnalytics == null) {

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        }

        return mFirebaseAnalytics;

    }

    /**
     * Only the most recent Snackbar from makeSnackbar is tracked, so earlier ones are not
     * dismissed here.
     */
    public void hideSnackbar() {

        if (snackbar != null && snackbar.isShown()) {

            snackbar.dismiss();

        }

    }

    public void makeSnackbar(final View view, @StringRes int text, int length, @ColorRes int color) {

        // Resource ids are resolved through the view's resources. Null action and listener mean no
        // action button.
        makeSnackbar(view, view.getResources().getText(text), length, color, null, null);

    }

    public void makeSnackbar(final View view, @StringRes int text, int length, @ColorRes int color, @StringRes int action, View.OnClickListener listener) {

        makeSnackbar(view, view.getResources().getText(text), length, color, view.getResources().getText(action), listener);

    }

    public void makeSnackbar(final View view, @StringRes int text, int length) {

        makeSnackbar(view, view.getResources().getText(text), length, R.color.colorPrimary, null, null);

    }

    public void makeSnackbar(final View view, @StringRes int text, int length, @StringRes int action, View.OnClickListener listener) {

        makeSnackbar(view, view.getResources().getText(text), length, R.color.colorPrimary, view.getResources().getText(action), listener);

    }

    /**
     * Builds and shows the Snackbar and stores it in the shared field, replacing any previous
     * reference. The action button is added only when both the action text and the listener are
     * non-null, and the color resource paints the Snackbar's root view.
     */
    public void makeSnackbar(final View view, CharSequence text, int length, @ColorRes int color, CharSequence action, View.OnClickListener listener) {

        snackbar = Snackbar.make(view, text, length);

        if (action != null && listener != null) {

            snackbar.setAction(action, listener);

        }

        ViewGroup group = (ViewGroup) snackbar.getView();
        group.setBackgroundColor(getResources().getColor(color));

        snackbar.show();

    }

    public void makeSnackbar(final View view, String text, int length) {

        makeSnackbar(view, text, length, R.color.colorPrimary, null, null);

    }

    public void makeSnackbar(final View view, String text, int length, String action, View.OnClickListener listener) {

        makeSnackbar(view, text, length, R.color.colorPrimary, action, listener);

    }

    /**
     * Registers a non-null token with the backend, together with the app's client id and the
     * logged-in client's id (null if none). It then subscribes the device to the global topic,
     * even when the token is null.
     */
    public void checkDeviceToken(final String token) {

        if (token != null) {

            Service.getInstance().registerDevice(token, AnchorUtils.getClientId(this), getClient() != null ? getClient().getId().toString() : null, this);

        }

        FirebaseMessaging.getInstance().subscribeToTopic("global");

    }

    /**
     * Sends the token saved by successRegistered again, now with the current client's id. It does
     * nothing if no token has been saved.
     */
    public void checkDeviceTokenAfterLogin() {

        SharedPreferences preferences = DirectApplication.this.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE);

        if (preferences.contains("token")) {

            Service.getInstance().registerDevice(preferences.getString("token", null), AnchorUtils.getClientId(this), getClient() != null ? getClient().getId().toString() : null, this);

        }

    }

    @Override
    public void successRegistered(String token) {

        // This is the same preferences file, named after this class, that
        // checkDeviceTokenAfterLogin reads.
        SharedPreferences preferences = DirectApplication.this.getSharedPreferences(DirectApplication.class.getName(), Context.MODE_PRIVATE);

        preferences.edit().putString("token", token).apply();

    }

    /**
     * Registration errors and failures are ignored here.
     */
    @Override
    public void failed(String token, String error) {


    }

    @Override
    public void failure(Throwable throwable) {


    }

    @Override
    public void checkExpiredToken(String error, String token) {

    }

    public Client getClient() {

        return client;

    }

    public void setClient(Client client) {

        this.client = client;

    }

    /**
     * Returns null, since the application has no activity to give through the OnDeviceRegistered
     * contract.
     */
    @Override
    public DirectActivity getDirectActivity() {

        return null;

    }

    public final void prepareSentry() {

        // Build
        Sentry.setTag("version", BuildConfig.VERSION_NAME);
        Sentry.setTag("build_type", BuildConfig.BUILD_TYPE);
        Sentry.setTag("android_sdk", String.valueOf(Build.VERSION.SDK_INT));

        Sentry.setExtra("build_type", BuildConfig.BUILD_TYPE);
        Sentry.setExtra("version", BuildConfig.VERSION_NAME);
        Sentry.setExtra("version_code", String.valueOf(BuildConfig.VERSION_CODE));
        Sentry.setExtra("android_sdk", String.valueOf(Build.VERSION.SDK_INT));
        Sentry.setExtra("server_url", Service.getBaseUrl());

        // Device
        Sentry.setExtra("producer_name", Build.MANUFACTURER);
        Sentry.setExtra("device_name", Build.MODEL);

    }

}
