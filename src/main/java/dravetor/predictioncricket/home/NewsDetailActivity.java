/*
 * Shows one news item: the id passed in the launching intent is posted to the news-details
 * endpoint, and onSuccess fills the heading view and loads the returned HTML content into a
 * WebView. A tappable line shows Global.whatsapp_number and, when clicked, opens a WhatsApp chat
 * built from its last ten digits. The activity is both the network listener and the click
 * listener, so every callback lands here.
 */
package dravetor.predictioncricket.home;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.util.Global;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.manager.RequestManager;

import java.util.Map;

import org.json.JSONObject;

public class NewsDetailActivity extends AppCompatActivity implements RequestManager.RequestListener, View.OnClickListener {

    WebView contentWebView;
    TextView whatsappText, headingTextView;
    /**
     * Static, so it keeps the last id opened across instances; it comes from the "news_ID" extra
     * that NewsFragment puts in its intent.
     */
    static String news_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_news_detail);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initControls();
    }

    public void initControls() {
        whatsappText = findViewById(R.id.news_detail_text_whatsapp);
        headingTextView = findViewById(R.id.news_heading_textview);
        contentWebView = findViewById(R.id.news_detail_textview);
        // The transparent background lets the layout behind the WebView show through instead of
        // the page's default white.
        contentWebView.setBackgroundColor(Color.TRANSPARENT);
        contentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        news_ID = getIntent().getStringExtra("news_ID");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("news_id", news_ID);
            // The body is a JSON object such as {"news_id":"42"}, and request id 1 is passed but
            // never checked by the callbacks. If building the JSON fails, no request is sent and
            // the page stays empty.
            RequestManager.getInstance().post(Global.URL_NEWS_DETAILS, jsonObject.toString(), this, 1);
        } catch (Exception e) {
        }
        whatsappText.setText("WhatsApp For More: " + Global.whatsapp_number);
        whatsappText.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and acts as Back; the call to
        // super still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onSuccess(String res, Map<String, String> header, String url, int requestID) {
        try {
            JSONObject obj = new JSONObject(res);
            // Only the exact status "Success" fills the views; any other status, or a missing
            // news_detail, heading or content key, leaves them as they were.
            if (obj.optString("status").equals("Success")) {
                JSONObject detail = obj.getJSONObject("news_detail");
                headingTextView.setText(detail.getString("heading"));
                // scale embedded images down to the width of the view
                String value = detail.getString("content").replaceAll("<img", "<img style=\"max-width:100%;height:auto;\"  ");
                contentWebView.loadDataWithBaseURL(null, value, "text/HTML", "UTF-8", null);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public void onError(String res, String url, int requestID) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_detail_text_whatsapp) {
            String fullNumber = Global.whatsapp_number;
            if (fullNumber.length() >= 10) {
                String number = fullNumber.substring(fullNumber.length() - 10);
                if (number.matches("\\d+")) {
                    try {
                        Uri uri = Uri.parse("whatsapp://send?phone=+91" + number);
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "WhatsApp not installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
