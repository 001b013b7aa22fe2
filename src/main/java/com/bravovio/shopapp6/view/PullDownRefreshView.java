/*
 * Pull-down refresh container over any content View, passing damped vertical drags to the base
 * class's move.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PullDownRefreshView extends BasePullDownRefreshView<View> {

	public PullDownRefreshView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public PullDownRefreshView(Context context) {
		super(context);
	}

	@Override
	protected void updateCommon() {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Damps the drag to 90%, so distanceY -10 gives y -9; a downward finger move yields a
		// negative distance, so y < 0 at the top means pulling down, and drags also pass while the
		// first child's top is above -MAX_LENGHT, unless sliding horizontally.
		float y = (float) (distanceY * 0.9);
		// 内容不是容器或没有子视图时视为处于顶部
		boolean firstItemTopEquals0 = true;
		if (mView instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) mView;
			if (viewGroup.getChildCount() != 0) {
				View firstView = viewGroup.getChildAt(0);
				if (firstView == null || firstView.getTop() != 0) {
					firstItemTopEquals0 = false;
				}
			}
		}
		if ((y < 0 && firstItemTopEquals0) || getChildAt(0).getTop() > -MAX_LENGHT) {
			if (!isSlideHorizontal) {
				return move(y, false);
			} else {
				return false;
			}
		}
		return false;
	}

}
