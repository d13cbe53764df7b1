package com.belvelix.LvBaoTongAPP.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles for a ViewPager: tapping a tab shows its page, and the tab of the current
 * page is highlighted.
 */
public class TabPageIndicator extends LinearLayout {

    /**
     * The highlighted tab's text colour; the others use COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#1db94d");
    private static final int COLOR_NORMAL = Color.GRAY;

    /**
     * The pager this indicator follows; read by hosts to get the current page.
     */
    public ViewPager pager;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one tab per page from the adapter's page titles; the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Tabs are rebuilt from scratch on each call.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The adapter must be set first, or this throws; the tab count is fixed here and does not
        // follow later changes to the adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy, so each tab's listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: four pages give four equal tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the starting page is highlighted here.
        select(pager.getCurrentItem());
    }

    /**
     * Every child must be a TextView; a position out of range leaves all tabs grey.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
