/*
 * Pull-to-refresh container that stacks an inflated refresh bar above one content view and moves
 * both together as the user drags. The bar is child 0 and the content is child 1. onLayout places
 * the bar at mPading, which is -MAX_LENGHT when the bar is hidden, and places the content directly
 * below it. dispatchTouchEvent feeds a GestureDetector whose onScroll comes from subclasses. On
 * release the bar either animates to top 0 and starts a refresh, or animates back out of sight.
 * FlingRunnable drives both animations through move, and onRefreshComplete must be called after
 * the listener's onRefresh to close the bar again.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public abstract class BasePullDownRefreshView<T extends View> extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {

    public final static int STATE_REFRESH = 1;

    public final static double SCALE = 0.9;

    /**
     * Holds STATE_REFRESH, SCROLL_TO_REFRESH or SCROLL_TO_CLOSE; 0 at start and -1 after a close
     * finishes both mean idle.
     */
    private int mState;

    private LinearLayout mFirstChild;

    private String loading;

    private final static int REFRESHDELAY = 300;
    private final static int CLOSEDELAY = 300;
    private TextView mTitle;
    private GestureDetector mDetector;
    private BasePullDownRefreshView<T>.FlingRunnable mFlinger;
    private float xDistance, yDistance;
    private float xLast, yLast;

    private ProgressBar mProgressBar;

    private FrameLayout mUpdateContent;
    /**
     * The max height of RefreashView
     */
    public static int MAX_LENGHT;

    private Animation mAnimationUp;
    private Animation mAnimationDown;

    private float lastY;

    protected MotionEvent downEvent;
    private OnRefreshListioner mRefreshListioner;
    T mView;
    /**
     * Bar top as of the previous updateView, used to detect when the bar crosses 0 so the arrow
     * animates once per crossing.
     */
    private int mLastTop;
    /**
     * Current bar top; onLayout places both children from it, so layout passes keep the dragged
     * position.
     */
    private int mPading;
    /**
     * Target top of the running scroll animation: 0 to refresh, -MAX_LENGHT to close.
     */
    private int mDestPading;
    private boolean listviewDoScroll = false;
    public final static int SCROLL_TO_CLOSE = 2;
    public final static int SCROLL_TO_REFRESH = 3;
    private boolean isFirstLoading = false;

    private boolean mLongPressing;
    private boolean mPendingRemoved = false;
    private ImageView mArrow;
    private String mDate;

    protected boolean isSlideHorizontal = false;
    private String pulldowntorefresh;
    private String releasetorefresh;

    public BasePullDownRefreshView(Context context) {
        super(context);
        init(context);
    }

    public BasePullDownRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout preview no resources are read and no refresh bar is added.
        if (isInEditMode()) {
            return;
        }
        init(context);
    }

    private void init(Context context) {
        mDetector = new GestureDetector(context, this);
        mFlinger = new FlingRunnable();
        if (isInEditMode()) {
            return;
        }
        MAX_LENGHT = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
        setDrawingCacheEnabled(false);
        setBackgroundColor(0);
        setClipChildren(false);
        mDetector.setIsLongpressEnabled(false);
        // The bar starts fully hidden, its top at minus its own height.
        mPading = -MAX_LENGHT;
        mLastTop = -MAX_LENGHT;
        pulldowntorefresh = getContext().getText(R.string.pull_to_refresh_pull_label).toString();
        releasetorefresh = getContext().getText(R.string.pull_to_refresh_release_label).toString();
        loading = getContext().getText(R.string.pull_to_refresh_refreshing_label).toString();
        update_time = "";
        if (isInEditMode()) {
            return;
        }
        addRefreshBar();
    }

    /**
     * Add pull to reflash of bar
     */
    private void addRefreshBar() {
        mAnimationUp = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        mAnimationUp.setAnimationListener(this);
        mAnimationDown = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        mAnimationDown.setAnimationListener(this);

        // Added during construction, before the XML children are attached, so it becomes child 0
        // and the XML content becomes child 1, as onFinishInflate expects.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_bar, null);
        if (isInEditMode()) {
            return;
        }
        addView(view);
        mFirstChild = (LinearLayout) view;

        mUpdateContent = (FrameLayout) getChildAt(0).findViewById(R.id.iv_content);
        // The arrow and the progress bar both fill the iv_content frame; updateView and onRefresh
        // switch which one is visible.
        mArrow = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mArrow.setLayoutParams(lp);
        mArrow.setImageResource(R.drawable.refreshview_pulltorefresh);
        mUpdateContent.addView(mArrow);

        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp2.gravity = Gravity.CENTER;
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmallInverse);
        mProgressBar.setIndeterminate(false);
        int p = getResources().getDimensionPixelSize(R.dimen.updatebar_padding);
        mProgressBar.setPadding(p, p, p, p);
        mProgressBar.setLayoutParams(lp2);
        mUpdateContent.addView(mProgressBar);
        mTitle = (TextView) BasePullDownRefreshView.this.findViewById(R.id.tv_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child is used as content; onLayout positions no other children.
        mView = (T) getChildAt(1);
    }

    /**
     * Move Page to Y
     *
     * @return is onScroll event
     */
    protected boolean move(float deltaY, boolean isCloseScroll) {
        // Pushing up while the bar is already fully hidden moves nothing and returns false.
        if (deltaY > 0 && mFirstChild.getTop() == -MAX_LENGHT) {
            mPading = -MAX_LENGHT;
            return false;
        }
        if (isCloseScroll) {
            float delta = deltaY;
            // Clamps the last step so the bar stops exactly at mDestPading. With top -90, delta 20
            // and target -100, delta becomes 10, ending at -100.
            if (mFirstChild.getTop() - deltaY < mDestPading) {
                delta = mFirstChild.getTop() - mDestPading;
            }
            mFirstChild.offsetTopAndBottom((int) -delta);
            mView.offsetTopAndBottom((int) -delta);
            mPading = mFirstChild.getTop();

            // close refresh be complete
            if (mDestPading == 0 && mFirstChild.getTop() == 0 && mState == SCROLL_TO_REFRESH) {
                onRefresh();
            }
            invalidate();
            updateView();
            return true;
        } else {

            // While refreshing, a downward drag can only bring the bar back until its top is 0.
            // For example, top -10 with deltaY -30 gives an offset of 10. Upward drags take the
            // else branch and move freely.
            if (mState == STATE_REFRESH && !(deltaY > 0)) {
                if (mState == STATE_REFRESH && deltaY < 0 && mFirstChild.getTop() <= 0) {
                    if (mFirstChild.getTop() - deltaY > 0) {
                        deltaY = mFirstChild.getTop();
                    }
                    mFirstChild.offsetTopAndBottom((int) -deltaY);
                    mView.offsetTopAndBottom((int) -deltaY);
                    mPading = mFirstChild.getTop();
                }
            } else {
                mFirstChild.offsetTopAndBottom((int) -deltaY);
                mView.offsetTopAndBottom((int) -deltaY);
                mPading = mFirstChild.getTop();
            }
            // Pushing past fully hidden is undone: with MAX_LENGHT 100 and top -110, deltaY
            // becomes 10 and the bar returns to -100; false tells the caller the bar is closed.
            if (deltaY > 0 && mFirstChild.getTop() <= -MAX_LENGHT) {
                mPading = -MAX_LENGHT;
                deltaY = -MAX_LENGHT - mFirstChild.getTop();
                mFirstChild.offsetTopAndBottom((int) deltaY);
                mView.offsetTopAndBottom((int) deltaY);
                mPading = mFirstChild.getTop();
                updateView();
                invalidate();
                return false;
            }
            updateView();
            invalidate();
            return true;
        }
    }

    /**
     * Update RefreashView status
     */
    private void updateView() {

        String update_time = "";
        if (mDate == null) {
            update_time = "";
        } else {
            // The suffix is the update_time prefix plus the date given to onRefreshComplete; with
            // no date it is empty.
            update_time = this.update_time + mDate;
        }

        // Outside refresh, a negative top shows the pull label and a positive top shows the
        // release label. The arrow animates only when the top crosses 0, and not while closing; at
        // exactly 0 nothing but mLastTop changes.
        if (mState != STATE_REFRESH) {

            if (mFirstChild.getTop() < 0) {
                mArrow.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);

                mTitle.setText(pulldowntorefresh + update_time);
                if (mLastTop >= 0 && mState != SCROLL_TO_CLOSE) {
                    mArrow.startAnimation(mAnimationUp);
                }
            } else if (mFirstChild.getTop() > 0) {
                mTitle.setText(releasetorefresh + update_time);
                mProgressBar.setVisibility(View.INVISIBLE);
                mArrow.setVisibility(View.VISIBLE);
                if (mLastTop <= 0) {
                    mArrow.startAnimation(mAnimationDown);
                }
            }
        }
        mLastTop = mFirstChild.getTop();
    }

    /**
     * Listener of finger release screen
     */
    private boolean release() {
        if (listviewDoScroll) {
            listviewDoScroll = false;
            return true;
        }
        // A bar pulled beyond top 0 snaps to 0 and refreshes; anything less closes.
        if (mFirstChild.getTop() > 0)
            scrollToUpdate();
        else
            scrollToClose();
        invalidate();
        return false;
    }

    /**
     * Close RefreashView
     */
    private void scrollToClose() {
        mDestPading = -MAX_LENGHT;
        // Scrolls a full bar height; the clamp in move stops it at -MAX_LENGHT even when the bar
        // starts partly hidden.
        mFlinger.startUsingDistance(MAX_LENGHT, REFRESHDELAY);
    }

    /**
     * Put reflash scroll to top
     */
    public void scrollToUpdate() {
        mState = SCROLL_TO_REFRESH;
        // The target is top 0; scrolling by the current top moves the bar up to exactly that
        // point, where move triggers onRefresh.
        mDestPading = -MAX_LENGHT + MAX_LENGHT;
        mFlinger.startUsingDistance(mFirstChild.getTop(), REFRESHDELAY);
    }

    private String update_time;

    /**
     * Set RefreashView status to onRefresh
     */
    private void onRefresh() {
        // The arrow drawable is cleared and the spinner shown until onRefreshComplete restores the
        // arrow.
        mState = STATE_REFRESH;
        String update_time = "";
        if (mDate == null) {
            update_time = "";
        } else {
            update_time = this.update_time + mDate;
        }

        mTitle.setText(loading + update_time);
        mProgressBar.setVisibility(View.VISIBLE);
        mArrow.setImageDrawable(null);
        mArrow.setVisibility(View.GONE);

        if (mRefreshListioner != null) {
            mRefreshListioner.onRefresh();
        }
    }

    public void onRefreshComplete() {
        onRefreshComplete(null);
    }

    /**
     * Restores the arrow cleared by onRefresh, lets the subclass update through updateCommon, then
     * animates the bar closed; a non-null date is appended to later labels.
     */
    public void onRefreshComplete(String date) {
        mDate = date;
        mState = SCROLL_TO_CLOSE;
        mArrow.setImageResource(R.drawable.refreshview_pulltorefresh);
        updateCommon();
        scrollToClose();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Picks the arrow image from where the bar ended up; at exactly 0 the direction from
        // mLastTop decides.
        int top = mFirstChild.getTop();
        if (top < 0) {
            mArrow.setImageResource(R.drawable.refreshview_pulltorefresh);
        } else if (top > 0) {
            mArrow.setImageResource(R.drawable.refreshview_uptorefresh);
        } else if (top < mLastTop) {
            mArrow.setImageResource(R.drawable.refreshview_pulltorefresh);
        } else {
            mArrow.setImageResource(R.drawable.refreshview_uptorefresh);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Ignores the given bounds and stacks the children from mPading. With MAX_LENGHT 100 and
        // mPading -100, the bar spans -100 to 0 and the content starts at 0.
        int start = mPading;
        int childLeft = 0;
        int childTop = start;
        int childRight = getMeasuredWidth();
        int childBottom = childTop + MAX_LENGHT;
        mFirstChild.layout(childLeft, childTop, childRight, childBottom);

        childTop = start + MAX_LENGHT;
        childBottom = childTop + getMeasuredHeight();
        mView.layout(childLeft, childTop, childRight, childBottom);
    }

    public void setRefreshListioner(OnRefreshListioner refreshListioner) {
        mRefreshListioner = refreshListioner;
    }

    /**
     * RefreashView of listeners
     */
    public interface OnRefreshListioner {
        /**
         * Load more refresh
         */
        public void onLoadMore();

        /**
         * Refresh
         */
        public void onRefresh();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Subclasses implement this; its result becomes ret in dispatchTouchEvent and decides whether
     * the content or the bar handles a move.
     */
    @Override
    public abstract boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Custom class closing slipping RefreashView
     */
    class FlingRunnable implements Runnable {
        /**
         * Scroller positions are cumulative; run turns them into per-frame deltas for move in
         * close mode.
         */
        private Scroller mScroller;
        private int mLastFlingY;

        public FlingRunnable() {
            mScroller = new Scroller(getContext());
        }

        private void startCommon() {
            // Drops a pending run so a new animation does not overlap the previous one.
            BasePullDownRefreshView.this.removeCallbacks(this);
        }

        @Override
        public void run() {

            final boolean more = mScroller.computeScrollOffset();
            final int y = mScroller.getCurrY();

            // Only the change since the last frame is passed to move.
            int delta = y - mLastFlingY;

            if (more) {

                BasePullDownRefreshView.this.move(delta, true);
                mLastFlingY = y;
                // Reposts itself each frame until the scroller finishes.
                BasePullDownRefreshView.this.post(this);
            } else {

                BasePullDownRefreshView.this.removeCallbacks(this);
                // A finished close returns to idle, so updateView plays the arrow animation again
                // on the next pull.
                if (mState == SCROLL_TO_CLOSE) {
                    mState = -1;
                }
            }
        }

        public void startUsingDistance(int distance, int timeout) {
            // A zero distance becomes -1, so startScroll is never given a zero-length scroll.
            distance = distance == 0 ? distance - 1 : distance;
            startCommon();
            mLastFlingY = 0;
            mScroller.startScroll(0, 0, 0, distance, timeout);
            BasePullDownRefreshView.this.post(this);
        }
    }

    /**
     * The flag is cleared on each ACTION_DOWN and set through removePendingCheck on the first MOVE
     * after it; subclasses may override both.
     */
    protected void pendingCheck() {
        mPendingRemoved = false;
    }

    protected void removePendingCheck() {
        mPendingRemoved = true;
    }

    /**
     * Called by onRefreshComplete just before the bar closes.
     */
    protected abstract void updateCommon();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (isFirstLoading) {
            return false;
        }
        final float y = event.getY();
        int action = event.getAction();

        if (mLongPressing && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLongPressing = true;
        }
        // Every event passes through the gesture detector first; its result decides whether
        // children get the event or the bar is moved.
        boolean ret = mDetector.onTouchEvent(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // A new gesture resets the distance totals and always reaches the children.
                xDistance = yDistance = 0f;
                xLast = event.getX();
                yLast = event.getY();
                downEvent = event;
                mLongPressing = false;

                pendingCheck();

                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // The release is handled here, unless a refresh is running, when the detector
                // consumed the gesture, the bar is showing or the finger lifted outside the
                // content. Otherwise the UP goes to the children so taps still work.
                boolean inAea = mView.getTop() <= event.getY() && event.getY() <= mView.getBottom();
                if ((ret || mFirstChild.getTop() != -MAX_LENGHT || !inAea)
                        && (mState != STATE_REFRESH)) {
                    release();
                } else {
                    super.dispatchTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel always settles the bar and is still forwarded.
                release();
                super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = event.getX();
                final float curY = event.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);

                xLast = curX;
                yLast = curY;

                // Total path lengths since DOWN decide the direction, e.g. 40 px across and 10 px
                // down marks the slide horizontal for subclasses.
                isSlideHorizontal = xDistance > yDistance;

                // Positive when the finger moves up.
                final float deltaY = lastY - y;
                lastY = y;
                if (!mPendingRemoved) {
                    removePendingCheck();
                }
                // With the bar hidden and the detector not consuming, the move goes to the
                // content; an exception from the children is printed and the event counted as
                // handled.
                if ((!ret && mFirstChild.getTop() == -MAX_LENGHT)) {
                    try {
                        return super.dispatchTouchEvent(event);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                // While the bar is pulled down, the children get this event as a CANCEL so they
                // drop their own tracking; the event's action is changed in place.
                if (ret && (mView.getTop() > 0) && deltaY < 0) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(event);
                }
                break;
        }
        return true;
    }

}
