/*
 * Robolectric tests of the schedule, news and disclaimer tabs of a launched MainActivity. Each
 * list tab is checked once its adapter is set, and rows are read through the adapter rather than
 * the laid-out views. A tap on a news row must start the detail screen with that row's id. The
 * disclaimer tab must show and cache the fetched text, and fall back to the cached copy or to Not
 * Available when the fetch fails.
 */
package dravetor.predictioncricket.home;

import static dravetor.predictioncricket.home.MainActivityTest.showTab;
import static dravetor.predictioncricket.home.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.home.fragments.DisclaimerFragment;
import dravetor.predictioncricket.home.fragments.NewsFragment;
import dravetor.predictioncricket.home.fragments.ScheduleFragment;
import dravetor.predictioncricket.util.PrefEditor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Rule
    public AppHost host = new AppHost();

    /**
     * The adapter is set only after the tab's request is answered, so the looper is turned until
     * it is non-null.
     */
    private static ListView filledList(MainActivity main, int id) {
        ListView list = main.findViewById(id);
        AppHost.runUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        // getView with a null convertView inflates a fresh row, so the text comes straight from
        // the adapter's binding, even for rows off screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScheduleTabListsTheUpcomingMatches() {
        MainActivity main = AppHost.launch();
        showTab(main, R.id.tab_schedule, ScheduleFragment.class);
        ListView list = filledList(main, R.id.schedule_listView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second match: the heading view holds its time, and the body holds its name
        // and venue on two lines.
        assertEquals("20 Dec 2026, 3:30 PM IST", rowText(list, 1, R.id.list_item_heading_text_view));
        assertEquals("England Vs South Africa, 1st Test\nLord's, London", rowText(list, 1, R.id.list_item_text_view));
    }

    @Test
    public void theNewsTabListsHeadingsAndATapOpensThatItem() {
        MainActivity main = AppHost.launch();
        showTab(main, R.id.tab_news, NewsFragment.class);
        ListView list = filledList(main, R.id.news_listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rain threat for the Mumbai decider", rowText(list, 1, R.id.list_item_heading_text_view));

        // The click passes position 1 and id 1; the started intent must carry the second item's
        // news id.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("news_ID"));
    }

    @Test
    public void theDisclaimerTabShowsAndCachesTheDisclaimer() {
        MainActivity main = AppHost.launch();
        showTab(main, R.id.tab_disclaimer, DisclaimerFragment.class);
        AppHost.runUntil(() -> text(main, R.id.textView1).length() > 0);
        // The shown text must equal the stored preference, which shows that the fetch also cached
        // it.
        assertEquals(PrefEditor.getData(main, "disclaimer", null), text(main, R.id.textView1));
        assertEquals("Predictions are our analysts' opinions only. We take no responsibility for any loss made by acting on them.",
                text(main, R.id.textView1));
    }

    @Test
    public void theDisclaimerFallsBackToTheCachedCopyOrNotAvailable() {
        MainActivity main = AppHost.launch();
        // Stopping the server after launch makes the tab's fetch fail while no copy is cached, so
        // Not Available is shown.
        host.backend.stop();
        DisclaimerFragment disclaimer = (DisclaimerFragment) showTab(main, R.id.tab_disclaimer, DisclaimerFragment.class);
        AppHost.runUntil(() -> text(main, R.id.textView1).length() > 0);
        assertEquals("Not Available", text(main, R.id.textView1));

        PrefEditor.setData(main, "disclaimer", "Cached disclaimer");
        // A Failure reply fed straight to the callback, with a copy now cached, must show that
        // copy without turning the looper.
        disclaimer.onSuccess("{\"status\":\"Failure\"}", null, "", 1);
        assertEquals("Cached disclaimer", text(main, R.id.textView1));
    }
}
