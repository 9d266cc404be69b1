/*
 * Fills three text views from Global.package_1, package_2 and package_3 when the view is created;
 * no request is made, so the text is whatever those fields hold at that moment.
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

public class PackageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_package, container, false);
        TextView packageText1 = view.findViewById(R.id.text_package1);
        TextView packageText2 = view.findViewById(R.id.text_package2);
        TextView packageText3 = view.findViewById(R.id.text_package3);
        // Each view shows its matching field in order; a later change to a field appears only once
        // the view is recreated.
        packageText1.setText(Global.package_1);
        packageText2.setText(Global.package_2);
        packageText3.setText(Global.package_3);
        return view;
    }
}
