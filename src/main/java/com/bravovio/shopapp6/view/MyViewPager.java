/*
 * Paging is switched off by declining touches: while it is disabled the pager neither intercepts
 * nor handles them, so they reach the pages' children.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setPagingEnabled(false)); pages can still be
 * changed from code.
 */
public class MyViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, super is never called, so no drag can start.
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking touches away from its child views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
