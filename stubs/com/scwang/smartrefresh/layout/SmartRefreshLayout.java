// Stand-in for SmartRefreshLayout 1.x: a vertical container that refreshes on a pull down and loads more on a pull up at the content's ends.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's layout, a plain ViewGroup whose header follows the finger and springs back,
 * this stub is a vertical LinearLayout that only shows or hides its header and footer, with no
 * drag animation.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    public interface DefaultRefreshHeaderCreator {
        View createRefreshHeader(Context context, RefreshLayout layout);
    }

    public interface DefaultRefreshFooterCreator {
        View createRefreshFooter(Context context, RefreshLayout layout);
    }

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View header, footer, content;
    private int[] primaryColors;
    private boolean enableRefresh = true, refreshing, loading, pulled;
    private OnRefreshLoadMoreListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private final int slop;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
        }
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addIndicator(header, 0);
        addIndicator(footer, -1);
    }

    private void addIndicator(View v, int index) {
        LayoutParams lp = v.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) v.getLayoutParams() : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        if (primaryColors != null && primaryColors.length > 0) {
            v.setBackgroundColor(primaryColors[0]);
        }
        v.setVisibility(GONE);
        addView(v, index, lp);
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    /** Starts a refresh as a pull down would; ignored while a refresh or load is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshListener == null || refreshing || loading) {
            return false;
        }
        refreshing = true;
        show(header, true);
        // The listener runs at once, inside this call, while the library first animates the header
        // open and calls onRefresh afterwards.
        refreshListener.onRefresh(this);
        return true;
    }

    private boolean loadMore() {
        if (loadMoreListener == null || refreshing || loading) {
            return false;
        }
        loading = true;
        show(footer, true);
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        show(header, false);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    private static void show(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Watches every touch (the content may forbid interception): a drag past the content's top or bottom end starts the job. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulled && content != null) {
            float dy = ev.getY() - downY;
            // A drag of three touch slops starts the job before the finger lifts, whereas the
            // library waits for a release past its trigger distance.
            if (dy > slop && !content.canScrollVertically(-1)) {
                pulled = autoRefresh();
            } else if (dy < -slop && !content.canScrollVertically(1)) {
                pulled = loadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
