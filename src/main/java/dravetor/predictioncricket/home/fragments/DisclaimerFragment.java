/*
 * Shows the disclaimer text fetched from the server and keeps the last good copy in preferences
 * under "disclaimer". When the response status is not "Success", or the request fails, the view
 * shows that stored copy instead, with "Not Available" passed as the fallback argument.
 */
package dravetor.predictioncricket.home.fragments;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.util.Global;
import dravetor.predictioncricket.util.PrefEditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.manager.RequestManager;

import java.util.Map;

import org.json.JSONObject;

public class DisclaimerFragment extends Fragment implements RequestManager.RequestListener {

    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_disclaimer, container, false);
        textView = view.findViewById(R.id.textView1);
        // textView is assigned before the GET is issued, so both callbacks below can write to it.
        RequestManager.getInstance().get(Global.URL_DISCLAIMER, this, 1);
        return view;
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String res, Map<String, String> header, String url, int requestID) {
        try {
            JSONObject object = new JSONObject(res);
            if (object.optString("status").equals("Success")) {
                String text = object.optString("disclaimer");
                // Stored before display so that a later failed load can still show this text; a
                // response without a disclaimer key stores an empty string, since optString
                // returns "" for absent keys.
                PrefEditor.setData(getActivity(), "disclaimer", text);
                textView.setText(text);
            } else {
                textView.setText(PrefEditor.getData(getActivity(), "disclaimer", "Not Available"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String res, String url, int requestID) {
        textView.setText(PrefEditor.getData(getActivity(), "disclaimer", "Not Available"));
    }
}
