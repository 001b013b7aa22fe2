// Stand-in for TimelineView: a marker with the line running above and below it, cut at the first and last rows.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    public static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;

    private Drawable marker;
    private int lineType = NORMAL;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line colour and width are fixed here (light gray, 2 dp), and attrs are ignored; the
        // library reads the line and marker settings from XML attributes.
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The line type of a row: START for the first, END for the last, ONLYONE for a single row. */
    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight(), cx = w / 2, cy = h / 2;
        int half = Math.min(w, h) / 4;
        if (marker != null) {
            int size = marker.getIntrinsicWidth() > 0 ? Math.min(marker.getIntrinsicWidth(), w) / 2 : half;
            half = size;
            marker.setBounds(cx - half, cy - half, cx + half, cy + half);
            marker.draw(canvas);
        }
        if (lineType == NORMAL || lineType == END) {
            canvas.drawLine(cx, 0, cx, cy - half, linePaint);
        }
        if (lineType == NORMAL || lineType == START) {
            canvas.drawLine(cx, cy + half, cx, h, linePaint);
        }
    }
}
