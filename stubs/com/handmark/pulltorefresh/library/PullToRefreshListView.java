// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView whose first row is the refresh indicator.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar headerSpinner, footerSpinner;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        headerSpinner = spinner(context);
        footerSpinner = spinner(context);
        list.addHeaderView(wrap(context, headerSpinner), null, false);
        list.addFooterView(wrap(context, footerSpinner), null, false);
        return list;
    }

    private static ProgressBar spinner(Context context) {
        // Only a small spinner shows during a refresh; the library's header and footer also show a
        // label and an image.
        ProgressBar p = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        p.setVisibility(GONE);
        return p;
    }

    /** The row stays in the list (position 0 for the header) and takes no space while its spinner is hidden. */
    private static FrameLayout wrap(Context context, ProgressBar spinner) {
        FrameLayout row = new FrameLayout(context);
        row.addView(spinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return row;
    }

    @Override
    protected void showLoading(boolean atStart, boolean visible) {
        (atStart ? headerSpinner : footerSpinner).setVisibility(visible ? VISIBLE : GONE);
    }

    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
