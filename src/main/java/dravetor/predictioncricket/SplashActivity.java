/*
 * Shows the splash layout, then fetches the current prediction once before moving on to
 * MainActivity. onCreate posts this activity as a Runnable one second later, run sends the GET,
 * and the RequestListener callbacks choose where the data comes from. A successful response fills
 * the shared Global fields and saves each one under the same key through PrefEditor. A failed
 * request, a bad response or a non-Success status instead reloads Global from those saved keys via
 * getData. Each of these paths finishes the splash before starting MainActivity, so MainActivity
 * reads Global after it is set.
 */
package dravetor.predictioncricket;

import dravetor.predictioncricket.home.MainActivity;
import dravetor.predictioncricket.util.Global;
import dravetor.predictioncricket.util.PrefEditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.manager.RequestManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements RequestManager.RequestListener, Runnable {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posting to a view delays run by 1000 ms on the main thread, so the splash layout stays
        // up for at least a second before the request goes out.
        findViewById(R.id.version_text).postDelayed(this,1000);
        // Asks Firebase for the instance token and subscribes to the topic; navigation does not
        // wait for either result.
        FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic("cricket_prediction");
    }

    @Override
    public void run() {
        // Request ID 1 comes back in every callback, but this activity never checks it.
        RequestManager.getInstance().get(Global.URL_PREDICTION, this, 1);
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String response, Map<String, String> headers, String requestUrl, int requestID) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing or non-"Success" status restores the cached copy, as a failed request does.
            if (jsonObject.optString("status").equals("Success")) {
                JSONObject prediction_info = jsonObject.getJSONObject("prediction_info");
                JSONObject prediction = prediction_info.getJSONObject("prediction");
                // Global is assigned as each value is read, but preferences are written only after
                // every read has succeeded. A missing key therefore throws before the saved copy
                // changes, and getData then overwrites the partly updated Global values.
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
            } else {
                getData();
                return;
            }
            // Calling finish() before startActivity removes the splash from the back stack, so
            // Back from MainActivity does not return here.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } catch (Exception e) {
            // An absent field or malformed JSON falls back to the values cached by the last
            // successful fetch.
            getData();
        }
    }

    @Override
    public void onError(String errorMsg, String requestUrl, int requestID) {
        // A network or server failure falls back to the values saved by the last successful fetch.
        getData();
    }

    /**
     * Restores every Global field from preferences. Each one defaults to an empty string when
     * nothing has been saved yet, as on a first launch with no connectivity. It then opens
     * MainActivity the same way the success path does.
     */
    private void getData() {
        Global.team_a = PrefEditor.getData(this, "team_a", "");
        Global.team_b = PrefEditor.getData(this, "team_b", "");
        Global.match = PrefEditor.getData(this, "match", "");
        Global.stadium = PrefEditor.getData(this, "stadium", "");
        Global.time = PrefEditor.getData(this, "time", "");
        Global.caption_1 = PrefEditor.getData(this, "caption_1", "");
        Global.caption_2 = PrefEditor.getData(this, "caption_2", "");
        Global.caption_3 = PrefEditor.getData(this, "caption_3", "");
        Global.whatsapp_number = PrefEditor.getData(this, "whatsapp_number", "");
        Global.package_1 = PrefEditor.getData(this, "package_1", "");
        Global.package_2 = PrefEditor.getData(this, "package_2", "");
        Global.package_3 = PrefEditor.getData(this, "package_3", "");
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
}
