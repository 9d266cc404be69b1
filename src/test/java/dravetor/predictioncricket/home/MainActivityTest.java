/*
 * Robolectric tests of the main screen after a full launch: tab switching, the prediction and
 * package text, the menu refresh, the chat bar, push dialogs, topic subscription and notification
 * clearing. Most tests use AppHost.launch, so the prediction request is answered before any
 * assertion runs. The refresh tests instead count the requests the backend logged. The static text
 * and showTab helpers are shared with TabsTest.
 */
package dravetor.predictioncricket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.home.fragments.DisclaimerFragment;
import dravetor.predictioncricket.home.fragments.NewsFragment;
import dravetor.predictioncricket.home.fragments.PackageFragment;
import dravetor.predictioncricket.home.fragments.PredictionFragment;
import dravetor.predictioncricket.home.fragments.ScheduleFragment;
import dravetor.predictioncricket.util.Global;
import dravetor.predictioncricket.util.PrefEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppHost host = new AppHost();

    /**
     * Reads a TextView's current text by id; it throws if the id is missing or the view is not a
     * TextView.
     */
    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a tab, then turns the looper until the content container holds the expected fragment
     * type, because the swap is committed asynchronously.
     */
    static Fragment showTab(MainActivity main, int tabId, Class<? extends Fragment> type) {
        main.findViewById(tabId).performClick();
        AppHost.runUntil(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.contentContainer)));
        return main.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    @Test
    public void eachTabSwapsTheScreenRecoloursTheWhatsAppBarAndSetsTheHeader() {
        MainActivity main = AppHost.launch();
        assertTrue(main.findViewById(R.id.tab_prediction).isSelected());
        // These parallel arrays are read together by index: tab id, expected fragment, bar colour
        // and header. Ending on the prediction tab checks that switching back restores it.
        int[] tabs = {R.id.tab_schedule, R.id.tab_package, R.id.tab_news, R.id.tab_disclaimer, R.id.tab_prediction};
        Class<?>[] screens = {ScheduleFragment.class, PackageFragment.class, NewsFragment.class, DisclaimerFragment.class, PredictionFragment.class};
        int[] colours = {R.color.colorBlue, R.color.colorGreen, R.color.colorOrange, R.color.colorPurple, R.color.colorBlueTrans};
        String[] headers = {"Schedule", "Package", "News", "Disclaimer", "Cricket Prediction"};
        for (int i = 0; i < tabs.length; i++) {
            showTab(main, tabs[i], screens[i].asSubclass(Fragment.class));
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertEquals(main.getResources().getColor(colours[i]), ((ColorDrawable) main.findViewById(R.id.whatsapp_text).getBackground()).getColor());
            assertEquals(headers[i], text(main, R.id.header_text));
        }
    }

    @Test
    public void thePredictionTabShowsTheFetchedPrediction() {
        MainActivity main = AppHost.launch();
        // The optional comma lets the teams line pass with or without a comma before the line
        // break.
        assertTrue(text(main, R.id.teams_textView).matches("India Vs Australia,?\n3rd ODI"));
        assertEquals("Wankhede Stadium, Mumbai\n18 Dec 2026, 2:30 PM IST", text(main, R.id.match_detail_text_view));
        assertEquals("Toss: Australia", text(main, R.id.prediction_status_text_view_0));
        assertEquals("First innings: 290 to 310", text(main, R.id.prediction_status_text_view_1));
        assertEquals("Winner: India", text(main, R.id.prediction_status_text_view_2));
    }

    @Test
    public void thePackageTabShowsThePackages() {
        MainActivity main = AppHost.launch();
        showTab(main, R.id.tab_package, PackageFragment.class);
        assertEquals("Silver: toss and winner, 199 INR a match", text(main, R.id.text_package1));
        assertEquals("Gold: session scores, 499 INR a match", text(main, R.id.text_package2));
        assertEquals("Platinum: the whole series, 1999 INR", text(main, R.id.text_package3));
    }

    @Test
    public void theMenuRefreshStoresThePredictionAndRewritesTheScreen() {
        MainActivity main = AppHost.launch();
        showTab(main, R.id.tab_package, PackageFragment.class);
        // Stale values go into Global, the preferences and the view, so the assertions show that
        // the refresh rewrote all three.
        Global.whatsapp_number = "0";
        PrefEditor.setData(main, "package_1", "Old");
        ((TextView) main.findViewById(R.id.text_package1)).setText("Old");

        shadowOf(main).clickMenuItem(R.id.action_refresh);
        AppHost.waitForPrediction(main);

        assertEquals("Silver: toss and winner, 199 INR a match", text(main, R.id.text_package1));
        assertEquals("Silver: toss and winner, 199 INR a match", PrefEditor.getData(main, "package_1", null));
        assertEquals("WhatsApp For More: +919876543210", text(main, R.id.whatsapp_text));
    }

    @Test
    public void aRefreshOnRestartOrFromTheMenuIsNotSentWhileOneIsLoading() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        AppHost.waitForPrediction(main);

        // Forcing the flag acts like a pending request; both the restart and the menu item must
        // then skip fetching, which leaves the launch request as the only one.
        main.isLoading = true; // as while a reply is awaited
        controller.pause().stop().restart().resume();
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // settle gives any request sent by mistake half a second to reach the server before the
        // count is checked.
        AppHost.settle();
        assertEquals(1, host.requestsTo("GET /prediction"));

        main.isLoading = false;
        // With loading cleared, a restart alone sends a second request.
        controller.pause().stop().restart();
        AppHost.waitForPrediction(main);
        assertEquals(2, host.requestsTo("GET /prediction"));
    }

    @Test
    public void theWhatsAppBarOpensAChatWithTheLastTenDigits() {
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.whatsapp_text).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The link carries the number's last ten digits after +91.
        assertEquals("whatsapp://send?phone=+919876543210", chat.getDataString());

        // checkActivities(true) makes starting an intent that resolves to no activity fail, as
        // when the chat app is absent, so a toast is expected instead.
        shadowOf(AppHost.app()).checkActivities(true);
        main.findViewById(R.id.whatsapp_text).performClick();
        assertEquals("WhatsApp not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWhatsAppBarDoesNothingForAShortOrNonDigitNumber() {
        MainActivity main = AppHost.launch();
        // Nine digits, and ten characters ending in the letter O, are both rejected, so no chat is
        // started.
        for (String number : new String[] {"987654321", "+91987654321O"}) {
            Global.whatsapp_number = number;
            main.findViewById(R.id.whatsapp_text).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void aTappedPushNotificationShowsItsMessageInADialog() {
        // The custom action resolves through the manifest to the activity that shows the dialog,
        // as a tapped notification's intent would.
        Intent tapped = new Intent("cricket_push_dialog_about").setPackage(AppHost.app().getPackageName())
                .putExtra("title", "Result").putExtra("message", "India won by 5 wickets");
        AppHost.start(tapped);
        assertEquals("Result", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("India won by 5 wickets", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void registrationCompleteSubscribesToTheTopicAgain() {
        MainActivity main = AppHost.launch();
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        // The local broadcast alone must cause a new subscription after the topics were cleared.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("registrationComplete"));
        AppHost.runUntil(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("cricket_prediction"));
    }

    @Test
    public void notificationsAreClearedWhenTheMainScreenResumes() {
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted before creation must be gone once setup has run the activity
        // through onResume.
        notifications.notify(1, new Notification());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, shadowOf(notifications).size());
    }
}
