package com.bravovio.shopapp6.view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Staggered grid for a RecyclerView nested in a list row: the grid measures all of its items
 * (wrap_content), and vertical drags are left to the outer list.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical touches never scroll this grid, even in VERTICAL orientation.
        return false;
    }
}
