// Stand-in for Android-PullToRefresh's PullToRefreshBase: wraps a scrolling view and calls its refresh listeners on a pull past either end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_DOWN_TO_REFRESH, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this != PULL_FROM_END;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing, pulled;
    private float downY;
    private final int slop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows or hides the loading rows at the start or the end. */
    protected abstract void showLoading(boolean atStart, boolean visible);

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        // The library clears the other listener when one is set; here both are kept, and listener2
        // wins in refresh.
        this.listener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start, as a pull down would. */
    public void setHeaderRefreshing() {
        refresh(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLoading(true, false);
        showLoading(false, false);
    }

    private boolean refresh(boolean fromStart) {
        if (refreshing || (listener == null && listener2 == null)) {
            return false;
        }
        refreshing = true;
        showLoading(fromStart, true);
        if (listener2 != null) {
            if (fromStart) {
                listener2.onPullDownToRefresh(this);
            } else {
                listener2.onPullUpToRefresh(this);
            }
        } else {
            listener.onRefresh(this);
        }
        return true;
    }

    /** Watches every touch (the list may forbid interception): a drag past the list's first or last row starts a refresh the mode allows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled) {
            float dy = ev.getY() - downY;
            if (dy > slop && mode.fromStart() && !refreshableView.canScrollVertically(-1)) {
                // The refresh starts as soon as the drag passes three touch slops, before the
                // finger lifts, and no header follows the finger; the library starts it on release
                // once the header is pulled far enough.
                pulled = refresh(true);
            } else if (dy < -slop && mode.fromEnd() && !refreshableView.canScrollVertically(1)) {
                pulled = refresh(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
