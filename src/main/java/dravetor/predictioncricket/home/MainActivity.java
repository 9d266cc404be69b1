/*
 * Hosts the main screen, where a bottom bar swaps one fragment at a time into the content
 * container and a WhatsApp bar opens a chat with the number held in Global. The prediction data
 * loaded by the splash is fetched again on resume, on restart and from the refresh menu item. Each
 * fetch is guarded by isLoading, which onRequest sets and onSuccess and onError clear. A
 * successful response updates Global and the saved preferences, then writes directly into
 * whichever fragment views are currently attached. While the screen is resumed, a local-broadcast
 * receiver turns pushNotification messages into dialogs, and a launch intent with a matching
 * action shows one at creation.
 */
package dravetor.predictioncricket.home;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.home.fragments.DisclaimerFragment;
import dravetor.predictioncricket.home.fragments.NewsFragment;
import dravetor.predictioncricket.home.fragments.PackageFragment;
import dravetor.predictioncricket.home.fragments.PredictionFragment;
import dravetor.predictioncricket.home.fragments.ScheduleFragment;
import dravetor.predictioncricket.util.Global;
import dravetor.predictioncricket.util.NotificationUtils;
import dravetor.predictioncricket.util.PrefEditor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements RequestManager.RequestListener, View.OnClickListener, OnTabSelectListener {

    /**
     * True from onRequest until onSuccess or onError, so the resume, restart and refresh paths
     * skip sending another request while one is pending.
     */
    boolean isLoading = false;
    /**
     * Created on the main thread in onCreate, so runnables posted by loadHomeFragment run on the
     * main thread after the current callback returns.
     */
    private Handler mHandler;
    BottomBar bottomBar;
    /**
     * Built in onCreate but registered only between onResume and onPause, so broadcasts sent while
     * the screen is paused are not received here.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    TextView headerTextView, whatsappText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHandler = new Handler();

        headerTextView = findViewById(R.id.header_text);
        whatsappText = findViewById(R.id.whatsapp_text);
        // The splash filled Global.whatsapp_number before this activity started; onSuccess
        // rewrites this text when a fresh value arrives.
        whatsappText.setText("WhatsApp For More: " + Global.whatsapp_number);
        whatsappText.setOnClickListener(this);
        bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setOnTabSelectListener(this);

        Intent intent = getIntent();
        // Checking for null first avoids calling equals on a missing action; only an intent with
        // this exact action shows the startup dialog.
        if (intent.getAction() != null && intent.getAction().equals("cricket_push_dialog_about")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // Title and message are wrapped in a black font tag and rendered as HTML; a missing
            // extra is concatenated as the text null.
            builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
            builder.setMessage(Html.fromHtml("<font color='#000000'>" + message + "</font>"));
            builder.setPositiveButton("OK", null);
            builder.show();
        }

        // One receiver serves both actions. Registration complete re-subscribes to the same topic
        // the splash used, and a push shows its title and message in a dialog.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is not null here because the receiver is registered only with filters
                // naming these two actions.
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");
                } else if (intent.getAction().equals("pushNotification")) {
                    String title = intent.getStringExtra("title");
                    String message = intent.getStringExtra("message");
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(Html.fromHtml("<font color='#000000'>" + title + "</font>"));
                    builder.setMessage(Html.fromHtml("<font color='#000000'>" + message + "</font>"));
                    builder.setPositiveButton("OK", null);
                    builder.show();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered twice, once per action; the single unregister call in
        // onPause removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));

        // Clears posted notifications each time the screen comes to the foreground.
        NotificationUtils.clearNotifications(getApplicationContext());

        if (!isLoading) {
            RequestManager.getInstance().get(Global.URL_PREDICTION, this, 1);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the two registrations in onResume, so each resume starts
        // with no registrations in place.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume after the activity was stopped. Whether both send a
        // request depends on whether onRequest has set isLoading by the time onResume checks it.
        if (!isLoading) {
            RequestManager.getInstance().get(Global.URL_PREDICTION, this, 1);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item reuses the same guarded request, and the event is still passed on to
        // the superclass.
        if (item.getItemId() == R.id.action_refresh) {
            if (!isLoading) {
                RequestManager.getInstance().get(Global.URL_PREDICTION, this, 1);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequest() {
        isLoading = true;

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String requestUrl, int requestID) {
        // The flag is cleared before parsing, so a malformed response cannot block later
        // refreshes.
        isLoading = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Unlike the splash, a non-Success status changes nothing here: Global keeps its
            // current values and no cached copy is reloaded.
            if (jsonObject.optString("status").equals("Success")) {
                JSONObject prediction_info = jsonObject.getJSONObject("prediction_info");
                JSONObject prediction = prediction_info.getJSONObject("prediction");
                // Global fields are assigned as they are read. A missing key partway through
                // leaves the earlier fields updated, while the preferences, written only after all
                // reads, keep their previous copy.
                Global.team_a = prediction.getString("team_a");
                Global.team_b = prediction.getString("team_b");
                Global.match = prediction.getString("match");
                Global.stadium = prediction.getString("stadium");
                Global.time = prediction.getString("time");
                Global.caption_1 = prediction.getString("caption_1");
                Global.caption_2 = prediction.getString("caption_2");
                Global.caption_3 = prediction.getString("caption_3");
                Global.whatsapp_number = prediction_info.getString("whatsapp_number");

                JSONObject pack = prediction_info.getJSONObject("package");
                Global.package_1 = pack.getString("package_1");
                Global.package_2 = pack.getString("package_2");
                Global.package_3 = pack.getString("package_3");

                // Stored under the same keys the splash's getData reads, so the next launch
                // without network shows this data.
                PrefEditor.setData(this, "team_a", Global.team_a);
                PrefEditor.setData(this, "team_b", Global.team_b);
                PrefEditor.setData(this, "match", Global.match);
                PrefEditor.setData(this, "stadium", Global.stadium);
                PrefEditor.setData(this, "time", Global.time);
                PrefEditor.setData(this, "caption_1", Global.caption_1);
                PrefEditor.setData(this, "caption_2", Global.caption_2);
                PrefEditor.setData(this, "caption_3", Global.caption_3);
                PrefEditor.setData(this, "whatsapp_number", Global.whatsapp_number);
                PrefEditor.setData(this, "package_1", Global.package_1);
                PrefEditor.setData(this, "package_2", Global.package_2);
                PrefEditor.setData(this, "package_3", Global.package_3);

                // findViewById searches the whole hierarchy, including the fragment in the
                // container. Only the current tab's views exist, so any lookup may return null and
                // is then skipped. Example: team_a A, team_b B and match M show as A Vs B, with M
                // on the next line.
                if (findViewById(R.id.teams_textView) != null) {
                    ((TextView) findViewById(R.id.teams_textView)).setText(String.format("%s Vs %s\n%s", Global.team_a, Global.team_b, Global.match));
                }
                if (findViewById(R.id.match_detail_text_view) != null) {
                    ((TextView) findViewById(R.id.match_detail_text_view)).setText(String.format("%s\n%s", Global.stadium, Global.time));
                }
                if (findViewById(R.id.prediction_status_text_view_0) != null) {
                    ((TextView) findViewById(R.id.prediction_status_text_view_0)).setText(Global.caption_1);
                }
                if (findViewById(R.id.prediction_status_text_view_1) != null) {
                    ((TextView) findViewById(R.id.prediction_status_text_view_1)).setText(Global.caption_2);
                }
                if (findViewById(R.id.prediction_status_text_view_2) != null) {
                    ((TextView) findViewById(R.id.prediction_status_text_view_2)).setText(Global.caption_3);
                }

                if (findViewById(R.id.whatsapp_text) != null) {
                    ((TextView) findViewById(R.id.whatsapp_text)).setText("WhatsApp For More: " + Global.whatsapp_number);
                }

                if (findViewById(R.id.text_package1) != null) {
                    ((TextView) findViewById(R.id.text_package1)).setText(Global.package_1);
                }
                if (findViewById(R.id.text_package2) != null) {
                    ((TextView) findViewById(R.id.text_package2)).setText(Global.package_2);
                }
                if (findViewById(R.id.text_package3) != null) {
                    ((TextView) findViewById(R.id.text_package3)).setText(Global.package_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMsg, String requestUrl, int requestID) {
        // Clearing the flag lets the next resume, restart or refresh try again; Global and the
        // displayed values stay as they were.
        isLoading = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.whatsapp_text) {
            String fullNumber = Global.whatsapp_number;
            // Uses the last ten characters of the stored number and does nothing if the number is
            // shorter or those ten are not all digits. Example: 910123456789 gives 0123456789,
            // which passes; 012-3456789 gives 12-3456789, which fails.
            if (fullNumber.length() >= 10) {
                String number = fullNumber.substring(fullNumber.length() - 10);
                if (number.matches("\\d+")) {
                    try {
                        // The ten digits are prefixed with +91 in a whatsapp scheme URI. Starting
                        // ACTION_VIEW throws ActivityNotFoundException when no installed app
                        // handles that scheme, and a toast is shown instead.
                        Uri uri = Uri.parse("whatsapp://send?phone=+91" + number);
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Posts the replace through mHandler, so it runs after the current callback, such as a tab
     * click, rather than inside it.
     */
    public void loadHomeFragment(final Fragment fragment) {
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // Each tab's fragment replaces whatever is in the container under the same tag,
                // whichever fragment class it is.
                fragmentTransaction.replace(R.id.contentContainer, fragment, "PredictionFragment");
                // commitAllowingStateLoss lets the commit go ahead even after the activity's state
                // was saved; such a change may be lost if the activity is recreated.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        if (mPendingRunnable != null) {
            mHandler.post(mPendingRunnable);
        }
    }

    /**
     * Each known tab creates a fresh fragment, tints the WhatsApp bar and sets the header; an
     * unknown tab id changes nothing.
     */
    @Override
    public void onTabSelected(int tabId) {
        if (tabId == R.id.tab_prediction) {
            loadHomeFragment(new PredictionFragment());
            whatsappText.setBackgroundColor(getResources().getColor(R.color.colorBlueTrans));
            headerTextView.setText("Cricket Prediction");
        } else if (tabId == R.id.tab_schedule) {
            loadHomeFragment(new ScheduleFragment());
            whatsappText.setBackgroundColor(getResources().getColor(R.color.colorBlue));
            headerTextView.setText("Schedule");
        } else if (tabId == R.id.tab_package) {
            loadHomeFragment(new PackageFragment());
            whatsappText.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            headerTextView.setText("Package");
        } else if (tabId == R.id.tab_news) {
            loadHomeFragment(new NewsFragment());
            whatsappText.setBackgroundColor(getResources().getColor(R.color.colorOrange));
            headerTextView.setText("News");
        } else if (tabId == R.id.tab_disclaimer) {
            loadHomeFragment(new DisclaimerFragment());
            whatsappText.setBackgroundColor(getResources().getColor(R.color.colorPurple));
            headerTextView.setText("Disclaimer");
        }
    }
}
