/*
 * Adapts a list of ScheduleData to rows that show the match time as the heading, with the match
 * name and stadium on two lines beneath it. Rows are reused through a ViewHolder kept in each
 * row's tag.
 */
package dravetor.predictioncricket.adapter;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.data.ScheduleData;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ScheduleAdapter extends BaseAdapter {

    ArrayList<ScheduleData> listData;
    Activity context;

    /**
     * Keeps the caller's list by reference; getCount and getItem read it directly.
     */
    public ScheduleAdapter(Activity context, ArrayList<ScheduleData> list) {
        this.listData = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public ScheduleData getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_schedule, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScheduleData item = getItem(position);
        holder.matchTime.setText(item.getMatchTime());
        // Example: name Final and stadium Ground give the text Final, a line break, then Ground.
        holder.matchDetails.setText(item.getMatchName() + "\n" + item.getStadium());
        return convertView;
    }

    class ViewHolder {
        TextView matchTime,matchDetails;

        public ViewHolder(View row) {
            // The time goes into the layout's heading view and the details into its second text
            // view, which is made visible here. That visibility is set once at inflation and
            // carries over to recycled rows.
            matchTime = row.findViewById(R.id.list_item_heading_text_view);
            matchDetails = row.findViewById(R.id.list_item_text_view);
            matchDetails.setVisibility(View.VISIBLE);
            row.setTag(this);
        }
    }
}
