/*
 * Adapts a list of NewsData to rows that show only each item's heading, reusing inflated rows
 * through a ViewHolder stored as the row's tag.
 */
package dravetor.predictioncricket.adapter;

import dravetor.predictioncricket.R;
import dravetor.predictioncricket.data.NewsData;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    ArrayList<NewsData> listData;
    Activity context;

    /**
     * The list is held by reference, so later changes to it show up in getCount and getView once
     * the adapter is notified.
     */
    public NewsAdapter(Activity context, ArrayList<NewsData> list) {
        this.listData = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public NewsData getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated row gets a new holder; a recycled row already carries one in its
        // tag, set by the holder constructor.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_news, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsData item = getItem(position);
        holder.newsHeading.setText(item.getNewsHeading());
        return convertView;
    }

    class ViewHolder {
        TextView newsHeading;

        public ViewHolder(View row) {
            newsHeading = row.findViewById(R.id.list_item_heading_text_view);
            row.setTag(this);
        }
    }
}
