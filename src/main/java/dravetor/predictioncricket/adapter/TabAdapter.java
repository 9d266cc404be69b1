/*
 * Supplies four pager pages, creating a new fragment for each position on demand and giving each
 * page a fixed title in the same order.
 */
package dravetor.predictioncricket.adapter;

import dravetor.predictioncricket.home.fragments.NewsFragment;
import dravetor.predictioncricket.home.fragments.PackageFragment;
import dravetor.predictioncricket.home.fragments.PredictionFragment;
import dravetor.predictioncricket.home.fragments.ScheduleFragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabAdapter extends FragmentStatePagerAdapter {

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 3 map to prediction, schedule, package and news. getCount keeps the pager
        // inside that range, and any other position would return null.
        Fragment f = null;
        if ( position == 0) {
            f = new PredictionFragment();
        } else if ( position == 1) {
            f = new ScheduleFragment();
        } else if ( position == 2) {
            f = new PackageFragment();
        } else if ( position == 3) {
            f = new NewsFragment();
        }
        return f;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem; outside 0 to 3 the title is empty.
        String title = "";
        if ( position == 0) {
            title = "Prediction";
        } else if ( position == 1) {
            title = "Schedule";
        } else if ( position == 2) {
            title = "Package";
        } else if ( position == 3) {
            title = "News";
        }
        return title;
    }
}
