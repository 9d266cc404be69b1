/*
 * Robolectric tests of how the push service reacts to a message, depending on whether the app is
 * in front. In front, the title and message appear in a dialog and the notification sound plays,
 * with no system notification. In the background, a data message becomes a notification, using a
 * big-picture layout when an image URL loads, while a message with a notification payload is left
 * for the system. The foreground case launches MainActivity first; the background cases fake the
 * process list.
 */
package dravetor.predictioncricket.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.home.AppHost;
import dravetor.predictioncricket.home.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    @Rule
    public AppHost host = new AppHost();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Initialised per test instance, so it belongs to that test's Robolectric application.
     */
    private final NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);

    private static void receive(Map<String, String> data, RemoteMessage.Notification notification) {
        // Each message goes to a newly set up service instance, so no service state carries over
        // between receives.
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data, notification));
    }

    /**
     * Builds the data payload with a title and a message; the image key is added only for a
     * non-null URL, so message(null) takes the no-image path.
     */
    private static Map<String, String> message(String imageUrl) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Toss");
        data.put("message", "Australia bat first");
        if (imageUrl != null) {
            data.put("image", imageUrl);
        }
        return data;
    }

    /**
     * Makes the only running process the app's package at cached importance, which
     * isAppIsInBackground reads as background.
     */
    private static void sendAppToBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[] {AppHost.app().getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) AppHost.app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void inTheForegroundAMessageShowsADialogAndPlaysTheSound() {
        // the device's notification sound, with the ring volume up
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(), Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each MediaPlayer Robolectric creates, so the one playing the ringtone can be
        // checked.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ((AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        AppHost.launch();

        receive(message(null), null);
        // The dialog appears asynchronously, so the looper is turned until one exists.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals("Toss", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Australia bat first", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(players.get(0).isPlaying());
        // No system notification may be posted while the app is in front.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // a notification message without data shows the notification's own text
        receive(new HashMap<>(), new RemoteMessage.Notification("Rain", "Play delayed"));
        // Waits on the new title, because the first dialog stays the latest until the second one
        // appears.
        AppHost.runUntil(() -> "Rain".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString()));
        assertEquals("Play delayed", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void inTheBackgroundADataMessagePostsANotificationThatOpensTheMainScreen() throws Exception {
        sendAppToBackground();
        File image = folder.newFile("toss.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8x8 PNG written to a temporary file gives a file: URL that URL.openStream can
            // read without any network.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        receive(message(null), null);
        // Captured right after its own receive, before the next message can change the list.
        Notification plain = shadowOf(notifications).getAllNotifications().get(0);
        receive(message(image.toURI().toString()), null);
        Notification withImage = shadowOf(notifications).getAllNotifications().get(0);

        for (Notification notification : new Notification[] {plain, withImage}) {
            assertEquals("Toss", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Australia bat first", notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Without a picture, no style is set and no template extra exists; with one, the
        // BigPictureStyle template is recorded.
        assertNull(plain.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(Notification.BigPictureStyle.class.getName(), withImage.extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void inTheBackgroundANotificationMessageIsLeftToTheSystem() {
        sendAppToBackground();
        // The data keys are present too, yet nothing is posted, because in the background the
        // notification payload decides.
        receive(message(null), new RemoteMessage.Notification("Toss", "Australia bat first"));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
