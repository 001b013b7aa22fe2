/*
 * Draws a ring-shaped progress indicator. onDraw strokes a full circle in one color, then an arc
 * in another color that starts at the top (-90 degrees) and sweeps clockwise by
 * progress/maxProgress of a full turn. The setters store progress and ask for a redraw:
 * setProgress uses invalidate on the UI thread, and setProgressNotInUiThread uses postInvalidate
 * from any thread.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
	/**
	 * This is the value that maps to a full 360-degree ring. Progress 180 closes the circle.
	 */
	private int maxProgress = 180;// 表示进度最大值
	private int progress = 0;// 进度值
	private int progressStrokeWidth = 20;// 画笔宽度
	Paint paint = new Paint();
	RectF oval;

	public CircleProgressBar(Context context) {
		super(context);

	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		oval = new RectF();
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 绘制操作在这里进行
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 先画底圆
		int centre = getWidth() / 2; // 获取圆心的x坐标
		int centreY = getHeight() / 2; // 获取圆心的y坐标
		// Half the stroke is taken off so the stroke stays inside the view width. For example, a
		// width of 200 and a stroke of 20 give centre 100 and radius 90, so the outer edge lands
		// at 100. The radius comes from the width only.
		int radius = centre - progressStrokeWidth / 2; // 圆环的半径
		paint.setColor(Color.rgb(69, 93, 168)); // 圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(progressStrokeWidth); // 圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centreY, radius, paint); // 画出圆环

		// 画圆弧
		paint.setStrokeWidth(progressStrokeWidth); // 圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(Color.rgb(0, 234, 255)); // 圆弧的颜色
		// The arc below uses integer arithmetic for its sweep. For example, progress 45 with max
		// 180 gives 45*360/180 = 90 degrees, a quarter ring from twelve o'clock.
		paint.setStyle(Paint.Style.STROKE);
		// 定义的圆弧的形状和大小的界限
		RectF arcBounds = new RectF(centre - radius, centreY - radius, centre + radius, centreY
				+ radius);
		// 根据进度画圆弧
		canvas.drawArc(arcBounds, -90, (progress * 360) / maxProgress, false, paint);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// 刷新
		this.invalidate();
	}

	/**
	 * postInvalidate queues the redraw on the UI thread, so this variant can be called from a
	 * worker thread.
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}
}
