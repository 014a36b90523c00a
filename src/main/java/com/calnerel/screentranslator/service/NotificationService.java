/*
 * Runs a service that posts the app's options notification: tapping it opens screen capture, and
 * its actions open a bubble or the settings. Callers use the static methods or Companion, which
 * send the service an intent with an action; onStartCommand handles show and remove, and treats
 * anything else, including a null intent, as a restore. Whether the notification is shown is saved
 * in AppSettings, and restore reads that flag to repost it, then asks the bubble and billing
 * services to restore their own state. On Android O and later the notification is posted through
 * startForeground, matching the foreground start used for show requests.
 */
package com.calnerel.screentranslator.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calnerel.screentranslator.R;
import com.calnerel.screentranslator.ScreenCaptureActivity;
import com.calnerel.screentranslator.config.AppSettings;
import com.calnerel.screentranslator.settings.SettingsActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/*
 * This service is responsible to display a notification with options.
 * */
public final class NotificationService extends Service {

    /**
     * Single instance that the static wrappers below delegate to.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Holds the saved shown flag and the keep-notification option read by showNotification and
     * restoreLastState.
     */
    private final AppSettings settings = new AppSettings(this);

    /**
     * Below Android M there is no runtime overlay permission, so this is true; on M and later it
     * depends on canDrawOverlays.
     */
    private boolean hasPermissions() {
        return ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Settings.canDrawOverlays(this))) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the channel must exist before showNotification posts to it.
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as START_STICKY delivers on a restart with no pending start, falls
        // through to restoreLastState.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "ACTION_SHOW_NOTIFICATION":
                    showNotification();
                    return Service.START_STICKY;
                case "ACTION_REMOVE_NOTIFICATION":
                    removeNotification();
                    return Service.START_STICKY;
                // Unmatched actions, ACTION_RESTORE among them, go on to the restore below.
                default:
                    break;
            }
        }

        restoreLastState();
        return Service.START_STICKY;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This channel id must match the one the builder in showNotification uses.
            NotificationChannel channel = new NotificationChannel("com.calnerel.screentranslator", getString(R.string.app_name), importance);
            // Lights, vibration and sound are off so the notification appears quietly.
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setDescription(getString(R.string.channel_description));
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            notificationManager.createNotificationChannel(channel);

            // On O and later, creating the service already restores the saved state, before
            // onStartCommand handles the intent that started it.
            restoreLastState();
        }
    }

    private void restoreLastState() {
        // The notification is reposted only if it was showing when last saved; the bubble and
        // billing restores run either way.
        if (settings.isNotificationShown()) {
            showNotification();
        }

        BubbleService.Companion.restoreLastBubble(this);
        BillingService.Companion.restorePurchases(this);
    }

    private void showNotification() {
        PendingIntent pendingScreenCaptureIntent = PendingIntent.getActivity(
                this, 0,
                ScreenCaptureActivity.Companion.createCaptureIntent(
                        this,
                        "Notification"
                ),
                0
        );

        PendingIntent pendingSettingsActivityIntent = PendingIntent.getActivity(
                this, 0,
                new Intent(this, SettingsActivity.class),
                0
        );

        // Without overlay permission, the bubble action opens the settings screen instead of the
        // bubble service.
        PendingIntent pendingShowBubbleIntent = hasPermissions()
                ? PendingIntent.getService(
                        this, 0,
                        BubbleService.Companion.createNewBubbleIntent(this),
                        0
                )
                : pendingSettingsActivityIntent;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.calnerel.screentranslator");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(getResources().getString(R.string.notification_title));
        builder.setContentText(getResources().getString(R.string.notification_text));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingScreenCaptureIntent);
        // Tapping the notification opens capture but leaves the notification in place.
        builder.setAutoCancel(false);
        builder.addAction(
                R.drawable.ic_notification,
                getText(R.string.notification_show_bubble), pendingShowBubbleIntent
        );
        builder.addAction(
                R.drawable.ic_notification,
                getText(R.string.notification_settings), pendingSettingsActivityIntent
        );

        // Ongoing only when the keep option is set, so the user cannot swipe it away.
        if (settings.isKeepNotification())
            builder.setOngoing(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground soon after,
            // so on O and later the notification is posted this way.
            startForeground(NotificationServiceKt.SCREEN_CAPTURE_NOTIFICATION_ID, builder.build());
        } else {
            NotificationManagerCompat.from(this).notify(NotificationServiceKt.SCREEN_CAPTURE_NOTIFICATION_ID, builder.build());
        }

        // Saving the flag lets a later restore repost the notification.
        settings.showNotification(true);
    }

    private void removeNotification() {
        // stopForeground(true) removes a foreground notification, and cancel removes one posted
        // with notify before O; the flag is cleared so a restore does not repost it.
        stopForeground(true);

        NotificationManagerCompat.from(this).cancel(NotificationServiceKt.SCREEN_CAPTURE_NOTIFICATION_ID);
        settings.showNotification(false);
    }

    /**
     * Static entry points that forward to Companion.
     */
    public static final void showNotification(Context context) {
        Companion.showNotification(context);
    }

    public static final void removeNotification(Context context) {
        Companion.removeNotification(context);
    }

    public static final void restoreLastState(Context context) {
        Companion.restoreLastState(context);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        //---------------------------------------------------
        // API
        //---------------------------------------------------

        public final void showNotification(Context context) {
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction("ACTION_SHOW_NOTIFICATION");

            // A foreground start is used because this action always reaches startForeground in
            // showNotification.
            startIntent(context,
                    intent
            );
        }

        public final void removeNotification(Context context) {
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction("ACTION_REMOVE_NOTIFICATION");
            // A plain start is used here because removing never calls startForeground, which a
            // foreground start would require.
            context.startService(intent);
        }

        public final void restoreLastState(Context context) {
            Intent intent = new Intent(context, NotificationService.class);
            // This action matches no case in onStartCommand and reaches restoreLastState through
            // the default path.
            intent.setAction("ACTION_RESTORE");

            // Only a restore that shows the notification reaches startForeground; without it the
            // service is started as a plain one, like removeNotification.
            if (new AppSettings(context).isNotificationShown()) {
                startIntent(
                        context,
                        intent
                );
            } else {
                context.startService(intent);
            }
        }

        //---------------------------------------------------
        // PRIVATE
        //---------------------------------------------------

        private void startIntent(Context context, Intent intent) {
            // startForegroundService exists only from O on; older versions start the service
            // normally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
