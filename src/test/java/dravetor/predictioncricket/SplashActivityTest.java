/*
 * Robolectric tests of the launcher screen. Starting it should request the prediction, copy the
 * reply into Global fields and SharedPreferences, subscribe to the push topic, and hand over to
 * MainActivity while finishing itself. When the backend is unreachable, answers Failure, or sends
 * a reply with missing fields, the values saved by an earlier run are loaded back instead. The
 * AppHost rule keeps the backend serving for each test's duration.
 */
package dravetor.predictioncricket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import dravetor.predictioncricket.home.AppHost;
import dravetor.predictioncricket.home.MainActivity;
import dravetor.predictioncricket.util.Global;
import dravetor.predictioncricket.util.PrefEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppHost host = new AppHost();

    /**
     * Turns the main looper until some activity is started, then checks that it is MainActivity
     * and that the splash screen is closing.
     */
    private static void assertMainScreenOpened(Activity splash) {
        Intent next = AppHost.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchFetchesThePredictionCachesItAndOpensTheMainScreen() {
        // Topics are cleared first, so the final assertion shows that this launch subscribed.
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        Activity splash = AppHost.startLauncher();
        assertMainScreenOpened(splash);

        // Exactly one request is expected, since the splash fetches only the prediction.
        assertEquals("[GET /prediction]", host.backend.getRequests().toString());
        assertEquals("India", Global.team_a);
        assertEquals("Winner: India", Global.caption_3);
        assertEquals("+919876543210", Global.whatsapp_number);
        assertEquals("Platinum: the whole series, 1999 INR", Global.package_3);
        assertEquals("Wankhede Stadium, Mumbai", PrefEditor.getData(splash, "stadium", null));
        assertEquals("Gold: session scores, 499 INR a match", PrefEditor.getData(splash, "package_2", null));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("cricket_prediction"));
    }

    @Test
    public void withoutTheBackendTheCachedPredictionIsRestored() {
        // With the server down, the fetch fails. team_a has a cached value and team_b has none, so
        // restoring gives the cached value and an empty default, and both overwrite what Global
        // held.
        host.backend.stop();
        PrefEditor.setData(AppHost.app(), "team_a", "Cached");
        Global.team_b = "Stale";

        assertMainScreenOpened(AppHost.startLauncher());
        assertEquals("Cached", Global.team_a);
        assertEquals("", Global.team_b);
    }

    @Test
    public void aFailureStatusOrABadReplyRestoresTheCache() {
        SplashActivity splash = (SplashActivity) AppHost.startLauncher();
        PrefEditor.setData(splash, "team_a", "Cached");

        Global.team_a = "Stale";
        // Calls the response callback directly; a Failure status must put the cached value back
        // over the stale Global one.
        splash.onSuccess("{\"status\":\"Failure\"}", null, Global.URL_PREDICTION, 1);
        assertMainScreenOpened(splash);
        assertEquals("Cached", Global.team_a);

        Global.team_a = "Stale";
        // A Success reply that lacks every other field counts as bad: team_a returns to the cached
        // value, and the preference is not overwritten with New.
        splash.onSuccess("{\"status\":\"Success\",\"prediction_info\":{\"prediction\":{\"team_a\":\"New\"}}}", null, Global.URL_PREDICTION, 1);
        assertMainScreenOpened(splash);
        assertEquals("Cached", Global.team_a);
        assertEquals("Cached", PrefEditor.getData(splash, "team_a", null));
    }
}
