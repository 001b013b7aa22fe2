/*
 * Shows a full-screen popup of order status choices; a tapped row passes its display text and its
 * OrderStatusNum code to the registered callback, then closes. The constructor inflates the
 * layout, looks up each row in init, and attaches click handlers in listener. It then builds the
 * PopupWindow at the display's size. The handlers refer to pw, which is assigned later, but they
 * only run on clicks once the window exists. When filtration is true, the completed and cancelled
 * rows and the views lint_1 and lint_2 are hidden.
 */
package com.bravovio.shopapp6.popWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.general.OrderStatusNum;

public class OrderStatusWMandTakePopWindow {

    View parentview1, view;
    private Context mContext;
    private Window window = null;
    Display display;

    private LinearLayout ll_statusall, ll_statusnoget, ll_statusunusually, ll_statuspantry, ll_statusdelivery,
            ll_statuscom, ll_statuscancel, ll_statusget, ll_statusTaketimeout, ll_eating;

    /*点击item后的回调，返回该item的显示文字和对应的状态值*/
    public interface OnItemClickWMandTake {
        /**
         * showstr is the label read from resources, status the matching OrderStatusNum value.
         */
        void onItemClickWMandTake(String showstr, int status);
    }

    private OnItemClickWMandTake onItemClickWMandTakeandTake;
    /**
     * Fixed at construction; init reads it once, so an existing popup cannot change which rows it
     * hides.
     */
    private boolean filtration;
    private PopupWindow pw;
    /**
     * context must be an Activity, because the display size is read from its window manager.
     */
    public OrderStatusWMandTakePopWindow(Context context, View parentview, boolean filtration) {
        this.parentview1 = parentview;
        this.mContext = context;
        this.filtration = filtration;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.ppw_orderquery_status, null);

        // init must come before listener, which attaches to the rows init finds.
        init();
        textLan();
        listener();
        view.setFocusableInTouchMode(true);
        display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        /************************************
         * 弹窗popupwindow
         **************************************/
        pw = new PopupWindow(view, display.getWidth(), display.getHeight());
        // The background drawable lets touches outside the content dismiss the window on platform
        // versions that need one.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back and Menu both dismiss; returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.setFocusable(false);
                    pw.dismiss();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pw.setFocusable(false);
                    pw.dismiss();
                }
                return false;
            }
        });
    }

    private void listener() {
        // 全部
        ll_statusall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called without a null check, so setOnItemClickWMandTake must
                // have been called before a row is tapped.
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_all),
                        OrderStatusNum.STATUS0_ALL);
                pw.dismiss();
            }
        });
        ll_statusget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatusWM_get),
                        OrderStatusNum.STATUS10_GET);
                pw.dismiss();
            }
        });
        // 等待接单
        ll_statusnoget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_waitget),
                        OrderStatusNum.STATUS18_NOGET);
                pw.dismiss();
            }
        });

        // 已出餐
        ll_statuspantry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.verifycode_prepared),
                        OrderStatusNum.STATUS12_PANTRY);
                pw.dismiss();
            }
        });
        // 送餐中
        ll_statusdelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.verifycode_delivery),
                        OrderStatusNum.STATUS14_DELIVERY);
                pw.dismiss();
            }
        });
        // 已送达
        ll_eating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_eating),
                        OrderStatusNum.STATUS16_EATING);
                pw.dismiss();
            }
        });
        // 异常状态，点击不做处理
        ll_statusunusually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 已完成
        ll_statuscom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_com),
                        OrderStatusNum.STATUS100_COM);
                pw.dismiss();
            }
        });
        // 已取消
        ll_statuscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_cancel),
                        OrderStatusNum.STATUS_CANCEL);
                pw.dismiss();
            }
        });
        // 自取超时
        ll_statusTaketimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickWMandTakeandTake.onItemClickWMandTake(mContext.getResources().getString(R.string.orderquery_orderstatus_timeout),
                        OrderStatusNum.STATUS20_SELFTIMEOUT);
                pw.dismiss();
            }
        });
    }

    public void showing() {
        // Focus is set again because the Back/Menu handler clears it on closing, and a focusable
        // popup is needed for the key listener to receive keys.
        pw.setFocusable(true);
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);
    }

    /*获取每个UI实例 */
    private void init() {
        ll_statusall = (LinearLayout) view.findViewById(R.id.ll_statusall);
        ll_statusget = (LinearLayout) view.findViewById(R.id.ll_statusget);
        ll_statusnoget = (LinearLayout) view.findViewById(R.id.ll_statusnoget);
        ll_statuspantry = (LinearLayout) view.findViewById(R.id.ll_statuspantry);
        ll_statusdelivery = (LinearLayout) view.findViewById(R.id.ll_statusdelivery);
        ll_statusunusually = (LinearLayout) view.findViewById(R.id.ll_statusunusually);
        ll_statuscom = (LinearLayout) view.findViewById(R.id.ll_statuscom);
        ll_statuscancel = (LinearLayout) view.findViewById(R.id.ll_statuscancel);
        ll_statusTaketimeout = (LinearLayout) view.findViewById(R.id.ll_statusTaketimeout);
        ll_eating = (LinearLayout) view.findViewById(R.id.ll_eating);

        // GONE also removes the hidden views' space, so the remaining rows close up; the hidden
        // rows keep their click handlers but cannot be tapped.
        if (filtration) {
            view.findViewById(R.id.lint_1).setVisibility(View.GONE);
            view.findViewById(R.id.lint_2).setVisibility(View.GONE);
            ll_statuscom.setVisibility(View.GONE);
            ll_statuscancel.setVisibility(View.GONE);
        }

    }

    private void textLan() {

    }

    /**
     * Same dismissal as a row tap, for callers that close the popup from outside.
     */
    public void closemenu() {
        pw.dismiss();
    }

    public boolean isShowing() {
        return pw.isShowing();
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    public void setOnItemClickWMandTake(OnItemClickWMandTake onItemClickWMandTake) {
        this.onItemClickWMandTakeandTake = onItemClickWMandTake;
    }


}
