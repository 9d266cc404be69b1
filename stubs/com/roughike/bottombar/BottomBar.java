/*
 * Stand-in for the bottom bar library's view: no registry serves the library. It shows one tab a
 * <tab id="@+id/…" title="…"/> of the XML that bb_tabXmlResource names, the first selected, and
 * tells the listener the selected tab's id when the listener is set and at each tap.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dravetor.predictioncricket.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BottomBar extends LinearLayout implements View.OnClickListener {

    private OnTabSelectListener listener;
    private int selectedTabId;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabsXml = attributes.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        attributes.recycle();
        try (XmlResourceParser parser = getResources().getXml(tabsXml)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("tab")) {
                    // Each tab here is plain text: this stub ignores the icon that the library
                    // reads from each tab element.
                    TextView tab = new TextView(context);
                    tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                    tab.setText(parser.getAttributeValue(null, "title"));
                    tab.setGravity(Gravity.CENTER);
                    tab.setPadding(0, 24, 0, 24);
                    tab.setOnClickListener(this);
                    addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Unreadable tab XML", e);
        }
        select(getChildAt(0).getId());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        listener.onTabSelected(selectedTabId);
    }

    @Override
    public void onClick(View tab) {
        // Tapping the tab that is already selected calls onTabSelected again in this stub, unlike
        // the library, which sends a reselection to its OnTabReselectListener instead.
        select(tab.getId());
        if (listener != null) {
            listener.onTabSelected(selectedTabId);
        }
    }

    private void select(int tabId) {
        selectedTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
            tab.setTextColor(tab.isSelected() ? Color.WHITE : Color.LTGRAY);
        }
    }
}
