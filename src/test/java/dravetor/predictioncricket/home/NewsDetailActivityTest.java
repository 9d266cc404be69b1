/*
 * Robolectric tests of the news detail screen, opened directly with a news_ID extra rather than
 * from the list. A known id fills the heading and loads the HTML body into a WebView. An unknown
 * id leaves both empty after the POST is answered. The up arrow finishes the activity, and the
 * chat bar builds its link from Global.whatsapp_number.
 */
package dravetor.predictioncricket.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.util.Global;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    @Rule
    public AppHost host = new AppHost();

    /**
     * Builds and fully sets up the activity; the content fetch starts during setup and completes
     * only as the looper turns.
     */
    private static NewsDetailActivity open(String newsId) {
        Intent intent = new Intent(AppHost.app(), NewsDetailActivity.class).putExtra("news_ID", newsId);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String heading(NewsDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.news_heading_textview)).getText().toString();
    }

    @Test
    public void showsTheItemsHeadingAndContentAndTheUpArrowGoesBack() {
        NewsDetailActivity detail = open("8");
        AppHost.runUntil(() -> heading(detail).length() > 0);
        assertEquals("Rain threat for the Mumbai decider", heading(detail));
        WebView content = detail.findViewById(R.id.news_detail_textview);
        // Checks that the markup reached the WebView through loadDataWithBaseURL with its inline
        // tags and styles intact.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("Showers are forecast for the <b>evening</b> session, <span style=\"color:#1565c0\">70%</span> likely."));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anUnknownNewsIdShowsNothing() {
        NewsDetailActivity detail = open("99");
        // Waits for exactly one logged POST, then settles so that a late reply would still have
        // time to fill the views.
        AppHost.runUntil(() -> host.requestsTo("POST /news_details") == 1);
        AppHost.settle();
        assertEquals("", heading(detail));
        assertNull(shadowOf((WebView) detail.findViewById(R.id.news_detail_textview)).getLastLoadDataWithBaseURL());
    }

    @Test
    public void theWhatsAppBarOpensAChatWithTheLastTenDigits() {
        // Eleven digits with a leading 0: only the last ten are used.
        Global.whatsapp_number = "09876543210";
        NewsDetailActivity detail = open("7");
        detail.findViewById(R.id.news_detail_text_whatsapp).performClick();
        assertEquals("whatsapp://send?phone=+919876543210", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
