/*
 * Runs as a test: the AppHost rule serves the backend, launch() goes from the launcher through to
 * a loaded MainActivity, and the text of each visible, non-empty TextView is printed in layout
 * order.
 */
package dravetor.predictioncricket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dravetor.predictioncricket.home.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: serves the backend stand-in, launches the app under Robolectric and
 * prints the text that the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public AppHost host = new AppHost();

    @Test
    public void start() {
        StringBuilder screen = new StringBuilder();
        printVisible(AppHost.launch().getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    /**
     * Depth-first walk in child order, so printed lines follow the view tree; hidden or empty
     * TextViews are skipped.
     */
    private static void printVisible(View view, StringBuilder screen) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
