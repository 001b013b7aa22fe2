/*
 * Shows a full-screen popup listing reply status choices from the reply_status string array, and
 * passes the tapped item's name and position to a registered ReplyListener. It reuses the
 * brand-selection layout and SelectBrandAdapter, wrapping each string in a BrandBean. The list is
 * rebuilt on every showing call, so it always matches the array.
 */
package com.bravovio.shopapp6.popWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectBrand.SelectBrandAdapter;
import com.bravovio.shopapp6.bean.BrandBean;

import java.util.ArrayList;
import java.util.List;

public class ReplyStatusPop {


    private PopupWindow pw;
    View parentview1, view;
    private Context mContext;


    /**
     * init must run before listener, since listener registers on the adapter that init creates.
     */
    public ReplyStatusPop(Context mContext, View parentview) {
        parentview1 = parentview;
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.ppw_orderquery_select_brand, null);

        init();
        listener();

        view.setFocusableInTouchMode(true);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        pw = new PopupWindow(view, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
        // The background drawable lets touches outside the content dismiss the window on platform
        // versions that need one.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();

    }

    public void setOnItemClickMessageType(ReplyListener mReplyListener) {
        replyListener = mReplyListener;
    }

    public ReplyListener replyListener;

    public interface ReplyListener {
        void SelectReply(String name, int replyId);
    }

    ListView lst_select;
    SelectBrandAdapter mAdapter;
    /**
     * Shared with the adapter; showing refills it in place instead of replacing it.
     */
    List<BrandBean> mBeans = new ArrayList<>();

    private void init() {

        lst_select = (ListView) view.findViewById(R.id.lst_select);
        mAdapter = new SelectBrandAdapter(mContext, mBeans, lst_select);
        lst_select.setAdapter(mAdapter);
    }

    private void listener() {

        // 退出键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back and Menu both close; returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pw.setFocusable(false);
                    close();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    pw.setFocusable(false);
                    close();
                }
                return false;
            }
        });
        mAdapter.setOnItemClick(new SelectBrandAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(String name, int position, int brandId) {
                // replyListener must be set through setOnItemClickMessageType before a tap, since
                // it is called without a check.
                replyListener.SelectReply(name, position);
                close();
            }
        });

    }


    /*显示 */
    public void showing() {
        pw.setFocusable(true);
        // The window is shown before the list is refilled; the notify call at the end redraws it
        // with the new items.
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);
        mBeans.clear();
        // 回复状态
        String[] brandnames = mContext.getResources().getStringArray(R.array.reply_status);
        for (int i = 0; i < brandnames.length; i++) {
            BrandBean brandBean = new BrandBean();
            brandBean.setBrandName(brandnames[i]);
            // The id is the array index, e.g. the third string gets 2.
            brandBean.setBrandId(i);
            mBeans.add(brandBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void close() {
        pw.dismiss();
    }

    public boolean isShowing() {
        return pw.isShowing();
    }
}
