/*
 * Builds and posts the app's notifications on three channels set up by createChannels. Every
 * notification is assembled by buildBuilder. Request notifications go through
 * buildHighPriorityBuilder, which starts the request's activity at once when the app is in the
 * foreground. Approve and deny broadcast actions are added only when the keyguard helper reports
 * the device as not securely locked. Build methods return a Notification for the caller to post,
 * while the show methods post through NotificationManager themselves.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.talvatix.android.sdk.activities.ActivityDetailActivity;
import com.talvatix.android.sdk.activities.HomeScreenActivity;
import com.talvatix.android.sdk.activities.UserInterruptTaskSwitcherActivity;

import java.util.List;

import di.ServiceLocator;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.data.intents.AuthenticationIntent;
import com.talvatix.android.sdk.data.intents.EinsteinAutomationActivityIntent;
import com.talvatix.android.sdk.data.intents.EinsteinAutomationServiceIntent;

public abstract class NotificationHelper {

    private static final String TAG = "s6.I";

    /**
     * True only when notifications are enabled at system level and no channel has importance
     * IMPORTANCE_NONE; an app with no channels passes the second check, because allMatch on an
     * empty stream is true.
     */
    public static boolean areAllChannelsEnabled(final Context context){
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Check system preferences
        if(!notificationManager.areNotificationsEnabled()){
            return false;
        }

        final List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        return channels.stream().allMatch(NotificationHelper::isChannelEnabled);
    }

    private static boolean isChannelEnabled(final NotificationChannel channel) {
        // Any importance above IMPORTANCE_NONE counts, so low and minimum importance channels are
        // treated as enabled.
        return channel.getImportance() > NotificationManager.IMPORTANCE_NONE;
    }

    public static Notification buildAuthenticationNotification(
            final Context context,
            final AuthenticationIntent authReq,
            final Pairing account) {

        // Create notification content
        final int notificationId = authReq.getNotificationId();

        // OATH pairings get a view-code prompt built from their label. Other pairings fill the
        // request template with the requester name, display names and action name, in that
        // argument order.
        final String text;
        if (account.getIsOath()) {
            text = String.format(
                    context.getString(R.string.view_otp_notification),
                    account.getOathLabel());
        } else {
            text = String.format(
                    context.getString(R.string.actionable_authentication_request),
                    authReq.getRequesterName(),
                    account.getRequesterNameForDisplay(),
                    account.getUserNameForDisplay(),
                    authReq.getRequesterActionName());
        }

        Intent intent = new AuthenticationIntent(context, authReq);
        // NEW_TASK is needed because buildHighPriorityBuilder may start this intent from a
        // non-activity context, and MULTIPLE_TASK lets a new task open even when one already
        // exists.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        final NotificationCompat.Builder builder = buildHighPriorityBuilder(context, intent, notificationId, text);
        // Inline buttons appear only for non-OATH requests on a device that is not securely
        // locked; otherwise the notification offers only its content and full screen intents.
        if (!account.getIsOath() && !ServiceLocator.getKeyguardHelper().isDeviceSecurelyLocked(context)) {
            Intent approveBroadcast = new Intent("com.talvatix.android.actions.AUTHENTICATION_REQUEST_APPROVED");
            approveBroadcast.putExtra(
                    "authentication_request_id",
                    authReq.getRequestId());

            // Approve and deny share the notification id as request code but differ in action, so
            // they resolve to distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes the request
            // id extra when a later request reuses the same notification id.
            PendingIntent pendingIntentApprove = PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    approveBroadcast,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent denyBroadcast = new Intent("com.talvatix.android.actions.AUTHENTICATION_REQUEST_DENIED");
            denyBroadcast.putExtra(
                    "authentication_request_id",
                    authReq.getRequestId());

            PendingIntent pendingIntentDeny = PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    denyBroadcast,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Deny is added before approve, so it comes first in the action row.
            builder
                    .addAction(R.drawable.ic_notification_deny, context.getString(R.string.deny), pendingIntentDeny)
                    .addAction(R.drawable.ic_notification_approve, context.getString(R.string.approve), pendingIntentApprove);
        }
        return builder.build();
    }

    public static Notification buildDetailNotification(
            final Context context,
            final AuthenticationIntent authReq,
            final Pairing account) {
        // Tapping opens the detail screen carrying the request id, the pairing id and an origin
        // extra set to this class's simple name.
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("authentication_request_id", authReq.getRequestId());
        intent.putExtra("origin_activity", NotificationHelper.class.getSimpleName());
        intent.putExtra("pairing_id", authReq.getPairingId());

        // The request's notification id is the request code, so each request keeps its own
        // PendingIntent and FLAG_UPDATE_CURRENT replaces stale extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                authReq.getNotificationId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String text = String.format(
                context.getString(R.string.automated_request_notification),
                account.getRequesterNameForDisplay());

        // Posted on the info channel with showActions false, so it is not ongoing and can be
        // swiped away.
        final NotificationCompat.Builder builder = buildBuilder(
                context,
                "channel_info",
                pendingIntent,
                text,
                false);
        return builder.build();
    }

    public static void showHomeNotification(Context context, int notificationId, boolean restoredBackup){
        Intent intent = new Intent(context, HomeScreenActivity.class);
        // CLEAR_TOP finishes any activities above an existing home screen instance instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Without FLAG_UPDATE_CURRENT, an existing PendingIntent for the same id and intent is
        // reused as it is; this intent carries no extras to refresh.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_IMMUTABLE);
        String text = restoredBackup ? context.getString(R.string.restored_on_another_device_notification) : context.getString(R.string.number_verified_on_another_device_notification);
        NotificationHelper.showNotification(context, "channel_info", pendingIntent, text, notificationId, false);

    }
    public static void showInfoNotification(Context context, PendingIntent pendingIntent, int notificationId) {

        String text = context.getString(R.string.einstein_automated_request_notification);
        NotificationHelper.showNotification(context, "channel_info", pendingIntent, text, notificationId, false);
    }

    public static Notification buildInfoNotification(
            final Context context,
            final AuthenticationIntent authReq) {
        String text = String.format(
                context.getString(R.string.cancelled_request_notification),
                authReq.getRequesterName());

        // No content intent is passed, so tapping this notification opens nothing.
        final NotificationCompat.Builder builder = buildBuilder(
                context,
                "channel_info",
                null,
                text,
                false);
        return builder.build();
    }

    public static Notification buildLockScreenRequiredNotification(
            final Context context,
            final AuthenticationIntent authReq) {
        String text = String.format(
                context.getString(R.string.lock_screen_required_notification),
                authReq.getRequesterName());

        final NotificationCompat.Builder builder = buildBuilder(
                context,
                "channel_info",
                null,
                text,
                false);
        return builder.build();
    }

    public static Notification buildAutomationNotification(
            final Context context,
            final EinsteinAutomationServiceIntent automationRequest) {

        // Create notification content
        final int notificationId = automationRequest.getNotificationId();
        final String text = context.getString(R.string.einstein_automation_request_notification);

        Intent intent = new EinsteinAutomationActivityIntent(context, automationRequest);
        // Unlike the authentication path, MULTIPLE_TASK is not added here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final NotificationCompat.Builder builder = buildHighPriorityBuilder(
                context,
                intent,
                notificationId,
                text);

        // Buttons appear only when the device is not securely locked; unlike the authentication
        // buttons, these broadcasts carry no request id extra.
        if (!ServiceLocator.getKeyguardHelper().isDeviceSecurelyLocked(context)) {
            Intent approveBroadcast = new Intent("com.talvatix.android.actions.EINSTEIN_AUTOMATION_APPROVED");
            PendingIntent pendingIntentApprove = PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    approveBroadcast,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent denyBroadcast = new Intent("com.talvatix.android.actions.EINSTEIN_AUTOMATION_DENIED");
            PendingIntent pendingIntentDeny = PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    denyBroadcast,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Approve is added first here, the reverse of the authentication order.
            builder.addAction(R.drawable.ic_notification_approve, context.getString(R.string.yes_always), pendingIntentApprove);
            builder.addAction(R.drawable.ic_notification_deny, context.getString(R.string.no_thanks), pendingIntentDeny);
        }

        return builder.build();
    }

    /**
     * Chooses what tapping opens. In the foreground, the real intent is started at once and the
     * notification points at the task switcher activity instead. In the background, the real
     * intent becomes both the content intent and the full screen intent.
     */
    private static NotificationCompat.Builder buildHighPriorityBuilder(final Context context, final Intent intent, final int notificationId, String text) {
        // Launch the activity directly if the app is in the foreground.
        Intent finalIntent = intent;

        if (ServiceLocator.appState().isInForeground()) {
            Logger.info(TAG, "App in foreground: starting activity directly");
            // This launch is a side effect of building: it happens before any notification is
            // posted, so each call to this method starts the activity again.
            context.startActivity(intent);
            finalIntent = new Intent(context, UserInterruptTaskSwitcherActivity.class);
        }
        else {
            Logger.info(TAG, "App in background: using high priority notification");
        }

        // The request code is the notification id, so different ids keep separate PendingIntents,
        // while repeating an id updates the existing one in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                finalIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel follows foreground state at build time, and showActions true makes the
        // notification ongoing, so the user cannot swipe it away.
        final NotificationCompat.Builder builder = buildBuilder(
                context,
                NotificationHelper.getServiceChannelId(),
                pendingIntent,
                text,
                true);

        // setLocalOnly keeps the notification off bridged devices; sound and lights use the
        // defaults, while vibration comes from VIBRATION_PATTERN, since DEFAULT_VIBRATE is left
        // out.
        builder
                .setLocalOnly(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setVibrate(VIBRATION_PATTERN);

        // PRIORITY_HIGH replaces the PRIORITY_MAX set in buildBuilder, and the same PendingIntent
        // doubles as the full screen intent.
        builder
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setFullScreenIntent(pendingIntent, true);
        return builder;
    }

    private static void showNotification(
            final Context context,
            final String channelId,
            final PendingIntent pendingIntent,
            final String text,
            final int notificationId,
            final boolean showActions) {
        // A null NotificationManager drops the notification without logging, and posting under an
        // id that is already shown replaces that notification.
        final NotificationCompat.Builder builder = buildBuilder(
                context,
                channelId,
                pendingIntent,
                text,
                showActions);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Uses the platform pattern format: the first value is the delay before starting, then values
     * alternate between vibrating and pausing, all in milliseconds.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 100, 100, 100, 300, 100, 100, 100, 100, 100, 100, 100, 3000};

    private static NotificationCompat.Builder buildBuilder(
            final Context context,
            final String channelId,
            final PendingIntent pendingIntent,
            final String text,
            final boolean showActions) {

        // Decoded on every call, so each notification gets a freshly decoded large icon bitmap.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_large);
        // The text fills the content, the ticker and the expanded BigTextStyle body; auto-cancel
        // dismisses the notification on tap, and setOngoing follows showActions.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_ALARM)
                .setOngoing(showActions);

        // Callers that pass null, such as the info and service notifications, get no content
        // intent at all.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        return builder;
    }

    public static void createChannels(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return; // Nothing we can do.
        }

        // Remove old channels.
        if (notificationManager.getNotificationChannel("channel_urgent") != null) {
            notificationManager.deleteNotificationChannel("channel_urgent");
        }

        // Notification channel for urgent notifications.
        NotificationChannel urgentChannel = new NotificationChannel(
                "channel_urgent_hud",
                "Urgent notifications",
                NotificationManager.IMPORTANCE_HIGH);
        urgentChannel.enableLights(true);
        urgentChannel.enableVibration(true);
        urgentChannel.setBypassDnd(true);

        NotificationChannel serviceChannel = new NotificationChannel(
                "channel_service",
                "Service notifications",
                NotificationManager.IMPORTANCE_HIGH);
        serviceChannel.enableLights(true);
        serviceChannel.enableVibration(true);
        serviceChannel.setBypassDnd(true);

        // Despite its variable name, this is the channel_info channel, not channel_urgent_hud.
        NotificationChannel hudChannel = new NotificationChannel(
                "channel_info",
                "Informational notifications",
                NotificationManager.IMPORTANCE_HIGH);
        hudChannel.enableLights(true);
        hudChannel.enableVibration(true);
        hudChannel.setBypassDnd(true);
        hudChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(urgentChannel);
        notificationManager.createNotificationChannel(serviceChannel);
        notificationManager.createNotificationChannel(hudChannel);
    }

    /**
     * Wraps the text in the connection request template and posts it as an ongoing notification on
     * the service channel matching the current foreground state.
     */
    public static void showUrgentNotification(final Context context, final PendingIntent pendingIntent, final int notificationId, final String text) {
        String channelId = getServiceChannelId();
        String message = String.format(context.getString(R.string.connection_request_notification), text);
        NotificationHelper.showNotification(context, channelId, pendingIntent, message, notificationId, true);
    }

    public static Notification buildServiceNotification(final Context context, final AuthenticationIntent authReq) {
        // Returned with no content intent, on the channel chosen by the current foreground state.
        String text = String.format(context.getString(R.string.enqueued_request_notification), authReq.getRequesterName());
        final NotificationCompat.Builder builder = buildBuilder(
                context,
                getServiceChannelId(),
                null,
                text,
                false);
        return builder.build();
    }

    private static String getServiceChannelId() {
        // The choice is made each time a notification is built, so an already-built notification
        // keeps its channel after the app state changes.
        return ServiceLocator.appState().isInForeground() ? "channel_service" : "channel_urgent_hud";
    }
}
