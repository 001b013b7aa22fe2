/*
 * Base view for the overlay banners: the constructor inflates one shared layout, wires the close
 * icon, the message text and the background, then asks the subclass for its text. Subclasses
 * supply the three hooks. Tapping the text runs toPage and then closeFloatWindow, while tapping
 * the icon runs only closeFloatWindow.
 */
package com.bravovio.shopapp6.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public abstract class FloatWindow extends FrameLayout {
    protected TextView textViewMessage;
    protected ImageView imageView;
    private RelativeLayout relativeLayoutBackground;

    public FloatWindow(Context context) {
        super(context);
        initFloatWindow(context);
    }

    protected void initFloatWindow(final Context context) {
        // Inflated with a null parent, so the root's own layout params are not applied; the view
        // is attached to this frame by addView at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.float_window_new_order, null);
        textViewMessage = view.findViewById(R.id.textViewMessage);
        imageView = view.findViewById(R.id.imageViewCancel);
        relativeLayoutBackground = view.findViewById(R.id.relativeLayoutBackground);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFloatWindow(context);
            }
        });

        textViewMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toPage(context);
                closeFloatWindow(context);
            }
        });
        // Swallow touches on the background
        relativeLayoutBackground.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Called from the base constructor, so an override runs before the subclass constructor
        // body and may rely only on the fields assigned above.
        initFloatWindowMessage(context);
        addView(view);
    }

    protected abstract void initFloatWindowMessage(Context context);

    protected abstract void closeFloatWindow(Context context);

    protected abstract void toPage(Context context);
}
