/*
 * Builds the prediction screen from Global match fields read once in onCreateView, with no network
 * request; later changes to those fields appear only after the view is recreated.
 */
package dravetor.predictioncricket.home.fragments;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.util.Global;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PredictionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prediction, container, false);
        TextView teamsTextView = view.findViewById(R.id.teams_textView);
        TextView matchDetailText = view.findViewById(R.id.match_detail_text_view);
        TextView predStatusText0 = view.findViewById(R.id.prediction_status_text_view_0);
        TextView predStatusText1 = view.findViewById(R.id.prediction_status_text_view_1);
        TextView predStatusText2 = view.findViewById(R.id.prediction_status_text_view_2);

        // Example: team_a "A", team_b "B" and match "Final" give "A Vs B," on one line and "Final"
        // on the next.
        teamsTextView.setText(String.format("%s Vs %s,\n%s", Global.team_a, Global.team_b, Global.match));
        // Stadium goes on the first line and time on the second.
        matchDetailText.setText(String.format("%s\n%s", Global.stadium, Global.time));
        // The three captions map in order to status views 0, 1 and 2.
        predStatusText0.setText(Global.caption_1);
        predStatusText1.setText(Global.caption_2);
        predStatusText2.setText(Global.caption_3);
        return view;
    }

}
