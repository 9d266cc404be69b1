/*
 * Lists news headings from the server and opens NewsDetailActivity for the tapped entry.
 * onCreateView creates an empty list and sends the GET; onSuccess appends one NewsData per array
 * item and sets an adapter over that same list. List positions therefore match indexes into
 * newsEntries, which onItemClick relies on to find the news id.
 */
package dravetor.predictioncricket.home.fragments;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.adapter.NewsAdapter;
import dravetor.predictioncricket.data.NewsData;
import dravetor.predictioncricket.home.NewsDetailActivity;
import dravetor.predictioncricket.util.Global;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.manager.RequestManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements RequestManager.RequestListener, AdapterView.OnItemClickListener {

    ListView newsListView;
    /**
     * Static, and replaced with a new empty list on each onCreateView, so it holds only entries
     * loaded since the view was last created.
     */
    static ArrayList<NewsData> newsEntries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        newsEntries = new ArrayList<>();
        newsListView = view.findViewById(R.id.news_listView);
        RequestManager.getInstance().get(Global.URL_NEWS, this, 1);
        newsListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String res, Map<String, String> header, String url, int requestID) {
        try {
            JSONObject obj = new JSONObject(res);
            // Only status "Success" builds the list; if an item lacks news_id or heading,
            // getString throws, the loop stops and no adapter is set.
            if (obj.optString("status").equals("Success")) {
                JSONArray array = obj.getJSONArray("news");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    NewsData nd = new NewsData();
                    nd.setNewsId(object.getString("news_id"));
                    nd.setNewsHeading(object.getString("heading"));
                    newsEntries.add(nd);
                }
                newsListView.setAdapter(new NewsAdapter(getActivity(), newsEntries));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String res, String url, int requestID) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
        // position indexes the same list the adapter was built from; the id goes out as the
        // "news_ID" extra that NewsDetailActivity reads.
        intent.putExtra("news_ID", newsEntries.get(position).getNewsId());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
