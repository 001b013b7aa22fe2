package com.bravovio.shopapp6.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Child-view cache for list rows: the views found in a row are kept in the row's tag, so a
 * recycled row is not searched again.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be unset or this SparseArray. Any other tag object makes this cast
        // throw ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A missing id stores null, so the row is searched again on the next call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
