package dravetor.predictioncricket.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import backend.BackendServer;
import dravetor.predictioncricket.R;
import dravetor.predictioncricket.util.Global;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as Android would: the backend stand-in serving while a test runs,
 * activities started from the intents the app or the manifest give, the main looper turning.
 */
public class AppHost extends ExternalResource {

    public BackendServer backend;

    @Override
    protected void before() throws Exception {
        backend = BackendServer.start(Uri.parse(Global.BASE_URL).getPort());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public long requestsTo(String request) {
        return backend.getRequests().stream().filter(request::equals).count();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Turns the main looper, 100 ms of app time a step, until the condition holds. */
    public static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Turns the main looper for half a second of real time. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that the intent resolves to in the manifest. */
    public static Activity start(Intent intent) {
        ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        try {
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity startLauncher() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName()));
    }

    /** Turns the main looper until the app starts an activity, and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the app and returns MainActivity once its own request is answered. */
    public static MainActivity launch() {
        startLauncher();
        MainActivity main = (MainActivity) start(nextStarted());
        waitForPrediction(main);
        return main;
    }

    public static void waitForPrediction(MainActivity main) {
        runUntil(() -> !main.isLoading && main.getSupportFragmentManager().findFragmentById(R.id.contentContainer) != null);
    }
}
