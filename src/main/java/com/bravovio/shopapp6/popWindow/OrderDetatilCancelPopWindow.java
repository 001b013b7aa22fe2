/*
 * Builds a bottom-anchored PopupWindow offering four order-cancellation reasons plus a close icon.
 * All four reason buttons share the single click listener from the caller, so that listener gets
 * the clicked Button and decides what happens; this window only dismisses itself through the close
 * icon or a tap above the dialog body. The window is focusable, fills the width, wraps its height
 * and uses a dimmed background with the AnimBottom animation.
 */
package com.bravovio.shopapp6.popWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bravovio.shopapp6.R;

public class OrderDetatilCancelPopWindow extends PopupWindow {
    private View mMenuView;
    private Button btn_cancel_busy, btn_cancel_wrong, btn_cancel_notwant, btn_cancel_lack;
    private ImageView img_close;

    public OrderDetatilCancelPopWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.ppw_orderdetail_exceptionreasons, null);
        btn_cancel_busy = (Button) mMenuView.findViewById(R.id.btn_cancel_busy);
        btn_cancel_wrong = (Button) mMenuView.findViewById(R.id.btn_cancel_wrong);
        btn_cancel_notwant = (Button) mMenuView.findViewById(R.id.btn_cancel_notwant);
        btn_cancel_lack = (Button) mMenuView.findViewById(R.id.btn_cancel_lack);
        img_close = (ImageView) mMenuView.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // 取消按钮
        btn_cancel_busy.setOnClickListener(itemsOnClick);
        // These buttons do not dismiss the window by themselves; closing after a choice is left to
        // the caller's listener.
        btn_cancel_wrong.setOnClickListener(itemsOnClick);
        btn_cancel_notwant.setOnClickListener(itemsOnClick);
        btn_cancel_lack.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(RelativeLayout.LayoutParams.FILL_PARENT);
        // 设置高度
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // The top edge of exit_layout2 marks where the visible dialog body starts inside
                // the inflated root view.
                int height = mMenuView.findViewById(R.id.exit_layout2).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release above that edge dismisses the window: if exit_layout2 starts at y
                    // 600 and the finger lifts at y 400, the window closes, while a lift at y 700
                    // keeps it open.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the root is consumed, including those inside the dialog body that
                // do not dismiss.
                return true;
            }
        });

    }


}
