/*
 * Item views are made lazily by the adapter, cached by index and parented by a hidden FrameLayout,
 * and one item height, measured from the current item, is used for all of them. onDraw stacks the
 * items around currentItem, each shifted by scrollingOffset. Finger moves, flings and the settle
 * animation all feed pixel deltas into doScroll, which moves currentItem whenever the offset
 * passes half an item. computeScroll drives the Scroller for flings and settles, and when a fling
 * ends it hands over to settle. A data change in the adapter clears the cached views and height.
 */
package com.bravovio.shopapp6.view.wheelWidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bravovio.shopapp6.adapter.wheelWidget.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows the adapter's items with the current one in the middle between
 * two lines. Dragging or flinging moves through the items and settles on the nearest one; every
 * change of the current item, by touch or by setCurrentItem, is reported to the changing
 * listeners as (wheel, old index, new index).
 */
public class WheelView extends View {
    /**
     * Height of the wheel in items: onMeasure asks for five item heights, and the middle one holds
     * the current item.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Fallback used when no item view has a height yet, e.g. 120 px at density 3.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /**
     * Milliseconds taken to slide the current item back to the middle.
     */
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** Pixels the items are moved down from their rest position, within half an item. */
    private int scrollingOffset = 0;
    /**
     * Cached height of one item; 0 means not measured yet, and resetItems sets it back to 0 so new
     * items are measured again.
     */
    private int itemHeight = 0;

    /**
     * Item views by index, created once by the adapter and reused on every draw; resetItems
     * empties the cache.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /** Only a parent for the item views, so that they can be measured and drawn. */
    private final FrameLayout itemsParent;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Scroller scroller;
    /**
     * Last Scroller position passed on; Scroller positions are absolute, so computeScroll passes
     * only the difference from this value to doScroll.
     */
    private int lastScrollerY;
    /**
     * Set from fling until settle; only while it is set does computeScroll stop the scroller at
     * either end and settle once the scroller is done.
     */
    private boolean flinging;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Paint linePaint = new Paint();

    /**
     * Any change or invalidation of the adapter's data drops the cached views and the cached
     * height.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetItems();
        }

        @Override
        public void onInvalidated() {
            resetItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new FrameLayout(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        // Lines are one dp wide, and never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the adapter's items. The current index is kept, but brought within the new items
     * (without telling the listeners), so a day wheel on 31 shows 30 after a switch to a 30-day
     * month.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering the old adapter stops its later changes from resetting this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        resetItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item (brought within the items) and tells the listeners if it changed.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the index is left unchanged and nothing is reported.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        // Stops a running fling or settle, which would otherwise keep moving the wheel away from
        // the new item.
        scroller.forceFinished(true);
        flinging = false;
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        // The same index makes no listener call, so setting the current item again changes
        // nothing.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterating over a copy lets a listener add or remove listeners during the call without
        // breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void resetItems() {
        itemViews.clear();
        itemsParent.removeAllViews();
        itemHeight = 0;
        scrollingOffset = 0;
        int count = getItemsCount();
        // When the items shrink, the current index is clamped to the last item; with 0 items it
        // stays as it was.
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        // An index outside the items gives null, which onDraw skips, so the space above the first
        // item and below the last is left blank.
        if (view == null && viewAdapter != null && index >= 0 && index < getItemsCount()) {
            view = viewAdapter.getItem(index, null, itemsParent);
            if (view != null) {
                itemViews.put(index, view);
            }
        }
        return view;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // The current item stands for all items: every item is drawn at this one height.
        View sample = getItemView(currentItem);
        if (sample != null) {
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = sample.getMeasuredHeight();
        }
        // itemHeight stays 0 in this case, so the next call measures again once a view with a
        // height exists.
        if (itemHeight <= 0) {
            return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The widest item is used only when the parent sets no width limit; otherwise the width
        // the parent gives is used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, view.getMeasuredWidth());
            }
        }
        // E.g. 48 px items give a wanted height of 240 px.
        int height = getItemHeight() * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        int width = getWidth();
        int centerTop = (getHeight() - height) / 2;
        // With a 240 px view and 48 px items, centerTop is 96 and range is 240/48/2+1 = 3, so
        // items from current-3 to current+3 are drawn, the outer ones partly or fully off the
        // view.
        int range = getHeight() / height / 2 + 1;
        for (int i = -range; i <= range; i++) {
            View view = getItemView(currentItem + i);
            if (view == null) {
                continue;
            }
            // Every item is measured and laid out at the full width and the one item height,
            // whatever size it asked for.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            canvas.save();
            canvas.translate(0, centerTop + i * height + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines mark the top and bottom of the middle slot.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, width, centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel lets the touch go to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops parents such as a scrolling list from taking over the drag once it has
                    // started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The finger's movement since the last event, in whole pixels; any fraction is
                // dropped at each event.
                doScroll((int) (y - lastTouchY));
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum; a speed at or below
                // the minimum fling speed only settles.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    fling(velocity);
                } else {
                    settle();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Moves the items down by delta pixels (up for a negative delta): each half item passed makes
     * the previous (or next) item current. At the first and last item the wheel stops at half an
     * item.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        int half = height / 2;
        int index = currentItem;
        // With 40 px items (half 20), current 5, offset 0 and delta 50: offset 50 > 20 gives index
        // 4 and offset 10, then the loop stops, so item 4 becomes current and is drawn 10 px below
        // the middle.
        int offset = scrollingOffset + delta;
        while (offset > half && index > 0) {
            index--;
            offset -= height;
        }
        while (offset < -half && index < count - 1) {
            index++;
            offset += height;
        }
        // At either end the loops stop early, so the clamp holds the offset at half an item: at
        // item 0, a delta of 50 from offset 0 leaves an offset of 20.
        scrollingOffset = Math.max(-half, Math.min(half, offset));
        changeCurrentItem(index);
        invalidate();
    }

    private void fling(int velocity) {
        lastScrollerY = 0;
        flinging = true;
        // The fling may travel the height of all items in either direction; the real ends are held
        // by doScroll and computeScroll.
        int limit = getItemsCount() * getItemHeight();
        scroller.fling(0, 0, 0, velocity, 0, 0, -limit, limit);
        postInvalidateOnAnimation();
    }

    /**
     * Slides the current item back to the middle.
     */
    private void settle() {
        flinging = false;
        // Already centred, so there is nothing to animate; flinging is cleared so that
        // computeScroll does not settle again.
        if (scrollingOffset == 0) {
            return;
        }
        lastScrollerY = 0;
        // Scrolls by minus the offset, e.g. an item 15 px below the middle slides 15 px up.
        scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            // The wheel is pressed against an end when it is at the first item with the offset
            // above zero, or at the last item with the offset below zero.
            boolean atEnd = (currentItem == 0 && scrollingOffset > 0)
                    || (currentItem == getItemsCount() - 1 && scrollingOffset < 0);
            if (flinging && atEnd) {
                // Ends the fling here, so on the next pass the scroller is finished and the else
                // branch settles.
                scroller.forceFinished(true);
            }
            postInvalidateOnAnimation();
        } else if (flinging) {
            // A fling that has run out brings the nearest item back to the middle.
            settle();
        }
    }
}
