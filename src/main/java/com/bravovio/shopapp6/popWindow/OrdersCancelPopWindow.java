/*
 * A bottom-anchored popup offering three cancel reasons as buttons that all share the caller's
 * listener, so the caller tells them apart by the clicked view. The class is itself the
 * PopupWindow: full width, as tall as its content, with a half-transparent backdrop. The close
 * icon, or a touch released above exit_layout2, dismisses it.
 */
package com.bravovio.shopapp6.popWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;

public class OrdersCancelPopWindow extends PopupWindow {

    private View mMenuView;
    private Button btn_order_busy, btn_order_far, btn_order_food;
    private ImageView img_close;

    /**
     * itemsOnClick is shared by the three reason buttons but not the close icon, and a reason tap
     * does not dismiss the popup here.
     */
    public OrdersCancelPopWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.ppw_orderspendingchild_cancelreasons, null);

        btn_order_food = (Button) mMenuView.findViewById(R.id.btn_order_food);
        btn_order_far = (Button) mMenuView.findViewById(R.id.btn_order_far);
        btn_order_busy = (Button) mMenuView.findViewById(R.id.btn_order_busy);
        img_close = (ImageView) mMenuView.findViewById(R.id.img_close);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrdersCancelPopWindow.this.dismiss();
            }
        });


        // 设置按钮监听
        btn_order_food.setOnClickListener(itemsOnClick);
        btn_order_far.setOnClickListener(itemsOnClick);
        btn_order_busy.setOnClickListener(itemsOnClick);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop gives exit_layout2's top inside mMenuView, and event.getY uses the same
                // coordinates, so with a top of 900 a release at y 400 dismisses while one at 950
                // does not.
                int height = mMenuView.findViewById(R.id.exit_layout2).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch reaching the root view is consumed, whether or not it dismisses.
                return true;
            }
        });

    }

    /*设置取消原因的那一项不显示*/
    public void setSendType(int type) {
        // Type 3 hides the btn_order_far reason and any other value shows it again, so one popup
        // can be reused across orders of different types.
        if (btn_order_far == null) {
            return;
        }
        switch (type) {
            case 3:
                btn_order_far.setVisibility(View.GONE);
                break;
            default:
                btn_order_far.setVisibility(View.VISIBLE);
                break;
        }
    }
}
