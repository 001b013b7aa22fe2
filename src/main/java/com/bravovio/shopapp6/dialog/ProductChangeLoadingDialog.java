/*
 * Non-cancelable loading dialog that shows an animated loading image and only shows or dismisses
 * while its host activity is alive. The constructor casts the context to Activity, so the dialog
 * must be created with an Activity context.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravovio.shopapp6.R;

public class ProductChangeLoadingDialog extends Dialog {

    private Activity mActivity;

    public ProductChangeLoadingDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        mActivity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_change);
        setCanceledOnTouchOutside(false);
        // Neither outside touches nor the back key dismiss this dialog, so callers must call
        // dismiss() themselves.
        setCancelable(false);
        ImageView iv_loading = findViewById(R.id.iv_loading);
        // Glide loads the loading drawable resource, sized to 280 by 280 pixels, into the image
        // view.
        Glide.with(getContext()).load(R.drawable.icon_loading).override(280, 280).into(iv_loading);
    }

    @Override
    public void show() {
        // Showing and dismissing are both skipped once the host activity is finishing or
        // destroyed, so no window operation runs against a dead host.
        if(checkedActivity()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if(checkedActivity()) {
            super.dismiss();
        }
    }

    /**
     * 检查Activity活性
     *
     * @return 是否活着的
     */
    private boolean checkedActivity() {
        boolean live = true;
        try {
            if (mActivity != null) {
                // isFinishing is checked first, and when it is true the isDestroyed call is
                // short-circuited. On platforms that lack isDestroyed, the NoSuchMethodError is
                // caught and the activity counts as alive.
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    live = false;
                }
            }
        }catch (NoSuchMethodError e){
            // isDestroyed 不可用时视为存活
        }
        return live;
    }
}
