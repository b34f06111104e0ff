/*
 * Receives Firebase Cloud Messaging data messages and turns each into a local notification that
 * opens DirectActivity. onMessageReceived picks one of four branches: a notification with a
 * category, order_ready, loyalty_card_points_updated, or a cart or reservation status event. The
 * last two also broadcast a refresh intent. All branches increment the static counter id and use
 * it as both the PendingIntent request code and the notification id. sendNotification posts the
 * notification, creating its channel on Android 8.0+, and briefly wakes the screen; onNewToken
 * hands new tokens to DirectApplication.
 */
package com.galridex.galridex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galridex.galridex.enums.DirectMode;
import com.galridex.galridex.utils.FirebaseContainer;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class DirectFirebaseService extends FirebaseMessagingService {

    /**
     * Shared counter incremented before each notification, e.g. 0 becomes 1 for the first.
     * Distinct request codes keep the PendingIntents apart, so FLAG_UPDATE_CURRENT does not
     * overwrite an earlier notification's extras.
     */
    public static int id;

    public static final int FIREBASE_SERVICE_REQUEST = 1;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();

        // Messages without a data payload are ignored entirely.
        if (remoteMessage.getData().size() > 0) {

            // Needs both a notification payload and a category key. Title and body come from the
            // notification payload; the channel id is FireBaseDB and its name is the category read
            // by FirebaseContainer.
            if (remoteMessage.getNotification() != null && remoteMessage.getData().containsKey("category")) {

                try {

                    Intent intent = new Intent(this, DirectActivity.class);

                    FirebaseContainer container = new FirebaseContainer(remoteMessage.getData());

                    intent.putExtra("data", container);

                    final PendingIntent pi = PendingIntent.getActivity(this, ++id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    sendNotification(getApplication(), id, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "FireBaseDB", container.getCategory().name(), pi);

                } catch (Exception e) {

                    e.toString();

                }

            } else if (remoteMessage.getData().containsKey("type") && "order_ready".equals(remoteMessage.getData().get("type"))) {

                // Fills the order_ready string with the formatted order label. For example,
                // secondary_order_no 12, terminal_short_id T1 and order_no 345 give "12 (#T1
                // 345)".
                final String body = getString(R.string.pusher_notification_order_ready, String.format("%s (#%s %s)", remoteMessage.getData().get("secondary_order_no"), remoteMessage.getData().get("terminal_short_id"), remoteMessage.getData().get("order_no")));

                Map<String, String> map = remoteMessage.getData();

                // Adds category and body keys to the data map before it is wrapped in
                // FirebaseContainer for the intent.
                map.put("category", FirebaseContainer.Category.order_ready.name());

                map.put("body", body);

                Intent intent = new Intent(this, DirectActivity.class);

                FirebaseContainer container = new FirebaseContainer(map);

                intent.putExtra("data", container);

                final PendingIntent pi = PendingIntent.getActivity(this, ++id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                sendNotification(getApplication(), id, getString(R.string.app_name), body, "CartCompleted", "CartCompleted", pi);

            } else if (remoteMessage.getData().containsKey("type") && "loyalty_card_points_updated".equals(remoteMessage.getData().get("type"))) {

                final String body = getString(R.string.loyalty_card_updated_body);

                Map<String, String> map = remoteMessage.getData();

                map.put("category", FirebaseContainer.Category.loyalty_card_points_updated.name());

                map.put("body", body);

                Intent intent = new Intent(this, DirectActivity.class);

                FirebaseContainer container = new FirebaseContainer(map);

                intent.putExtra("data", container);

                final PendingIntent pi = PendingIntent.getActivity(this, ++id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                sendNotification(getApplication(), id, getString(R.string.app_name), body, "LoyaltyCardUpdated", "LoyaltyCardUpdated", pi);

                // Broadcasts refresh_loyalty_card carrying the id of the notification just posted.
                Intent intent2 = new Intent("refresh_loyalty_card");

                intent2.putExtra("notification_id", id);

                sendBroadcast(intent2);

            } else {

                try {

                    // Fallback branch: the data map is read as JSON. A missing id, target or
                    // status key, or a target that is not a DirectMode name, throws into the catch
                    // below, so no notification is shown.
                    JSONObject array = new JSONObject(remoteMessage.getData());

                    // This local id shadows the static counter, which is why the counter is
                    // written DirectFirebaseService.id below.
                    String id = array.getString("id");

                    Intent intent = new Intent(this, DirectActivity.class);

                    intent.putExtra("id", id);
                    // NEW_TASK with CLEAR_TASK makes the tap start DirectActivity in a fresh task,
                    // clearing the activities already in it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    PendingIntent pi = PendingIntent.getActivity(this, ++DirectFirebaseService.id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    /**
                     * Send notification on status event
                     */

                    DirectMode mode = DirectMode.valueOf(array.getString("target"));

                    String status = array.getString("status");

                    // A reservation target gets the reservation text and any other target gets the
                    // cart text. Status completed selects the CartCompleted channel and its long
                    // vibration; any other status selects CartStatusEvent.
                    sendNotification(getApplication(), DirectFirebaseService.id, getString(R.string.app_name), mode == DirectMode.reservation ? getString(R.string.pusher_notification_reservation) : getString(R.string.pusher_notification_cart), "completed".equals(status) ? "CartCompleted" : "CartStatusEvent", "completed".equals(status) ? "CartCompleted" : "CartStatusEvent", pi);

                    Intent intent2 = new Intent("refresh_cart");

                    intent2.putExtra("cart_id", id);
                    intent2.putExtra("notification_id", DirectFirebaseService.id);

                    sendBroadcast(intent2);

                } catch (Exception e) {

                    e.toString();

                }

            }

        }

    }

    @Override
    public void onNewToken(@NonNull String s) {

        super.onNewToken(s);

        // Posted to the main looper because FCM calls onNewToken on a background thread.
        new Handler(Looper.getMainLooper()).post(() -> ((DirectApplication) getApplication()).checkDeviceToken(s));

    }

    @Override
    public void onDeletedMessages() {

        super.onDeletedMessages();

    }

    /**
     * The channel id is tag and the channel name is category. Below Android 8.0 the builder's
     * vibration, lights and priority apply directly.
     */
    public static void sendNotification(Context context, int id, String title, String body, String tag, String category, PendingIntent pi) {

        // A vibration pattern starts with a delay, then alternates on and off. The 20-value
        // CartCompleted pattern waits 1 s, then vibrates 1 s ten times with 1 s pauses, about 20 s
        // in all. The default pattern waits 1 s and vibrates once for 1 s.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, tag)
                .setContentTitle(title)
                .setContentText(body)
                .setOnlyAlertOnce(false)
                .setAutoCancel(true)
                .setCategory("msg")
                .setVibrate("CartCompleted".equals(tag) ? new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000} : new long[]{1000, 1000})
                .setLights(ContextCompat.getColor(context, R.color.colorPrimaryAlpha), 3000, 3000)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pi);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager == null) {

            return;

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists leaves its importance and vibration
            // unchanged. So the settings below take effect only the first time each tag is used.
            NotificationChannel channel = new NotificationChannel(tag, category, NotificationManager.IMPORTANCE_HIGH);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setLightColor(ContextCompat.getColor(context, R.color.colorPrimaryAlpha));
            channel.enableLights(true);
            channel.setBypassDnd(true);
            channel.setShowBadge(true);
            channel.enableVibration(true);

            channel.setVibrationPattern("CartCompleted".equals(tag) ? new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000} : new long[]{1000, 1000});

            notificationManager.createNotificationChannel(channel);

        }

        notificationManager.notify(id, builder.build());

        turnScreenOn(context);

    }

    /**
     * Acts only when the screen is off. A full wake lock with ACQUIRE_CAUSES_WAKEUP lights the
     * screen and a partial lock keeps the CPU running. Both are acquired with a 3000 ms timeout,
     * so they release after 3 s, and ON_AFTER_RELEASE keeps the screen on briefly after that.
     */
    public static void turnScreenOn(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (powerManager != null) {

            if (!powerManager.isScreenOn()) {

                final PowerManager.WakeLock wl2 = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getString(R.string.app_name));

                wl2.acquire(3000);

                final PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getString(R.string.app_url));

                wl.acquire(3000);

            }

        }

    }

}
