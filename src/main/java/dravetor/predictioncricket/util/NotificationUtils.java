/*
 * Turns incoming push content into signals the user sees or hears. An instance bound to a Context
 * builds and posts a notification, with a picture fetched from a URL when one loads, and plays the
 * default notification ringtone. Two static helpers need only a Context: one scans the running
 * processes to decide whether the app is in front, and the other cancels every notification the
 * app has posted. Every notification is posted under one fixed id, so a newer one replaces the one
 * before it.
 */
package dravetor.predictioncricket.util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Posts push messages as system notifications, plays the notification sound and tells whether
 * the app is in front.
 */
public class NotificationUtils {

    /**
     * Shared by the builder and by the channel created on Android O and later; the two must match,
     * or on those versions the notification has no channel to post to.
     */
    private static final String CHANNEL_ID = "cricket_prediction";
    /**
     * Because this id is fixed, each call to showNotificationMessage replaces the notification
     * posted before it instead of adding another.
     */
    private static final int NOTIFICATION_ID = 100;

    private final Context mContext;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Posts a notification whose tap starts the intent. With an image URL that can be fetched,
     * the image is shown large.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier pending intent for the same
        // target, so a tap delivers this call's intent and its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // No download is tried for a null or empty URL; a failed fetch or an image that cannot be
        // decoded gives null, and the plain layout is kept.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromUrl(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so this can run on
            // every post.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Predictions", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private Bitmap getBitmapFromUrl(String imageUrl) {
        // try-with-resources closes the stream whether decoding succeeds or throws; decodeStream
        // returns null for bytes that are not an image.
        try (InputStream input = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void playNotificationSound() {
        // getRingtone can return null when no ringtone can be made for the URI, hence the check
        // before playing.
        Ringtone ringtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * True unless one of the app's processes runs in the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When getRunningAppProcesses returns null, the loop is skipped and the method reports
        // background.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process at foreground importance that also lists this package counts; a
                // cached process of the app still reads as background.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && Arrays.asList(process.pkgList).contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
