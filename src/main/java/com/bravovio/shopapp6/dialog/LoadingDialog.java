/*
 * Shows a fixed-size, centered loading dialog built from a caller-given layout and style. It has a
 * text setter and a close method that can be switched off once the owner is being torn down.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class LoadingDialog extends Dialog {

    private boolean isDestroyed = false;
    /**
     * Size in dp; the constructor multiplies by screen density, so on a density-2.0 screen 160
     * becomes 320 pixels.
     */
    private static int default_width = 160; //默认宽度
    private static int default_height = 160;//默认高度

    public LoadingDialog(Context context, int layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    private LoadingDialog(Context context, int width, int height, int layout, int style) {
        super(context, style);
        //set content
        setContentView(layout);
        //set window params
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //set width
        float density = getDensity(context);
        // The int cast drops any fraction, e.g. 160 × 1.33 = 212.8 becomes 212.
        params.width = (int) (width * density);
        params.height = (int) (height * density);
        //set gravity
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    public void setDestroy() {
        isDestroyed = true;
    }

    /**
     * After setDestroy() this does nothing, even if the dialog is still showing; otherwise it
     * dismisses only a visible dialog.
     */
    public void closeDialog() {
        if (isDestroyed) {
            return;
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void setText(String text) {
        // The layout passed to the constructor must contain tv_content.
        TextView tvText = (TextView) findViewById(R.id.tv_content);
        tvText.setText(text);
    }
}
