/*
 * Shows a full-screen popup with five fixed business-type rows and no network loading; a tap sends
 * a localized label and a numeric code to the callback and then dismisses the popup. The
 * constructor inflates the layout, then init() looks up the rows, and then listener() attaches
 * clicks to them, so init() must run first. setOnItemClickSendType must be called before any row
 * is tapped, because the click handlers call the callback without a null check.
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

public class OrderQuerySelectBusinessType {
    /**
     * 装过来的父控件
     */
    View parentview1;
    Display display;
    private Context mContext;
    View view;
    private PopupWindow pw;
    private Window window = null;

    private LinearLayout ll_All;
    private LinearLayout ll_takeway;
    private LinearLayout ll_pickup;
    private LinearLayout ll_takeway_booking;
    private LinearLayout ll_sendtype_shopeat;

    /**
     * 接口
     */
    private OnItemClickSendType onItemClickSendType;

    /**
     * The context is cast to Activity to reach the window manager, so an Activity must be passed
     * in.
     */
    public OrderQuerySelectBusinessType(final Context context,
                                        View view) {
        parentview1 = view;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.ppw_orderquery_business_type,
                null);

        init();
        textLan();
        listener();
        this.view.setFocusableInTouchMode(true);

        display = ((Activity) this.mContext).getWindowManager().getDefaultDisplay();
        // The width and height come from the default display, so the popup covers the whole
        // screen.
        pw = new PopupWindow(this.view, display.getWidth(),
                display.getHeight());
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.update();
        // Back and Menu dismiss the popup; returning false leaves the key event for other
        // handlers.
        this.view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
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

    /**
     * The codes follow the interface comment: all 0, takeaway 1, pick-up 2, booking 4, dine-in 3.
     * They are not in row order, so when adding a row, check the code against that table.
     */
    private void listener() {

        ll_All.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 接口，为全部
                onItemClickSendType.onItemClickSendType(mContext.getResources().getString(R.string.select_businesstypeall), 0);
                pw.dismiss();
            }
        });

        ll_takeway.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 接口，为外卖
                onItemClickSendType.onItemClickSendType(mContext.getResources().getString(R.string.takeaway), 1);
                pw.dismiss();
            }
        });

        ll_pickup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 自取 接口
                onItemClickSendType.onItemClickSendType(mContext.getResources().getString(R.string.pick_up), 2);
                pw.dismiss();
            }
        });

        ll_takeway_booking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 外卖预约 接口
                onItemClickSendType.onItemClickSendType(mContext.getResources().getString(R.string.orderquery_select_takeway_booking), 4);
                pw.dismiss();
            }
        });

        ll_sendtype_shopeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 店内就餐 接口
                onItemClickSendType.onItemClickSendType(mContext.getResources().getString(R.string.orderquery_select_shopeat), 3);
                pw.dismiss();
            }
        });
    }

    /**
     * The popup is centered over the parent view passed to the constructor.
     */
    public void showing() {
        pw.showAtLocation(parentview1, Gravity.CENTER, 0,
                0);
    }

    /**
     * The IDs must exist in ppw_orderquery_business_type; a missing one leaves a null field, and
     * listener() then fails.
     */
    private void init() {
        ll_All = (LinearLayout) view.findViewById(R.id.linearLayoutAll);
        ll_takeway = (LinearLayout) view.findViewById(R.id.ll_takeway);
        ll_pickup = (LinearLayout) view.findViewById(R.id.ll_pickup);
        ll_takeway_booking = (LinearLayout) view.findViewById(R.id.ll_takeway_booking);
        ll_sendtype_shopeat = (LinearLayout) view.findViewById(R.id.ll_sendtype_shopeat);
    }

    private void textLan() {
    }

    /**
     * 关闭弹窗的方法
     */

    public void closemenu() {
        pw.dismiss();
    }

    public boolean isShowing() {
        return pw.isShowing();
    }

    public void setOnItemClickSendType(OnItemClickSendType onItemClickSendType) {
        this.onItemClickSendType = onItemClickSendType;
    }

    /**
     * Receives the label shown to the user and its code; a caller filtering by code should treat 0
     * as "all".
     */
    public interface OnItemClickSendType {
        // 0全部、1外卖、2自取、3店内、4外卖预约
        public void onItemClickSendType(String sendType, int sendTypePId);
    }
}
