/*
 * Fetches upcoming matches and shows them in a list through ScheduleAdapter. onCreateView sends
 * the GET, and onSuccess turns each element of the upcoming_matches array into a ScheduleData with
 * name, time and stadium before setting a new adapter.
 */
package dravetor.predictioncricket.home.fragments;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.adapter.ScheduleAdapter;
import dravetor.predictioncricket.data.ScheduleData;
import dravetor.predictioncricket.util.Global;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.manager.RequestManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment implements RequestManager.RequestListener {

    ListView matchesListView;
    ArrayList<ScheduleData> matchesEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        matchesListView = view.findViewById(R.id.schedule_listView);
        // No adapter is set here, so the list stays empty until a successful response; onError
        // leaves it that way.
        RequestManager.getInstance().get(Global.URL_SCHEDULE, this, 1);
        return view;
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String res, Map<String, String> header, String url, int requestID) {
        try {
            // A fresh list is made for every response, so a repeated success replaces the shown
            // matches rather than adding to them.
            matchesEntries = new ArrayList<ScheduleData>();
            JSONObject obj = new JSONObject(res);
            if (obj.optString("status").equals("Success")) {
                JSONArray array = obj.getJSONArray("upcoming_matches");
                // If any element lacks name, time or stadium, getString throws, the catch absorbs
                // it and no adapter is set, so none of the matches appear.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    ScheduleData sd = new ScheduleData();
                    sd.setMatchName(object.getString("name"));
                    sd.setMatchTime(object.getString("time"));
                    sd.setStadium(object.getString("stadium"));
                    matchesEntries.add(sd);
                }
                matchesListView.setAdapter(new ScheduleAdapter(getActivity(), matchesEntries));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(String res, String url, int requestID) {
    }
}
