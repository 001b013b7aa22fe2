/*
 * RecyclerView that caps its measured height at mMaxHeight when that value is 0 or more; the
 * default of -1 means no cap. onMeasure lets the parent class measure first, then replaces only
 * the height with the smaller of that result and the cap.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * 限制最大高度
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mMaxHeight >= 0) {
            // For example, with a cap of 500, content measuring 800 is cut to 500, while content
            // measuring 300 keeps 300.
            setMeasuredDimension(getMeasuredWidth(), (getMeasuredHeight() < mMaxHeight) ? getMeasuredHeight() : mMaxHeight);
        }
    }

    /**
     * No relayout is requested here; the new cap applies at the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

}
