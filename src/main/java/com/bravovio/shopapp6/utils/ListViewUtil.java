/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them, so that every row fits.
 */
package com.bravovio.shopapp6.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
    public static void setListViewHeight(ListView listView) {


        ListAdapter listAdapter = listView.getAdapter();
        if(listAdapter == null)
            return;
        int count = listAdapter.getCount();
        int totalHeight = 0;
        for(int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs for width and height, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 40 px with a 2 px divider give 120 + 2×2 = 124. An empty adapter
        // gives -dividerHeight.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
