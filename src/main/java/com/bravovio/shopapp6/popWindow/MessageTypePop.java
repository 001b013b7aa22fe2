/*
 * Shows a full-screen PopupWindow listing the entries of the message_type string array and reports
 * the chosen one through MessageTypeListener. The constructor inflates the layout, binds the list
 * to SelectBrandAdapter and wires key and item listeners, in that order, because listener() needs
 * the adapter that init() creates. showing() displays the window and then rebuilds mBeans from the
 * resource array before telling the adapter to refresh. A back or menu key, or picking an item,
 * closes the window.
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

/**
 * Description:选择消息类型的popupview
 */
public class MessageTypePop {

    private Context mContext;
    private PopupWindow popupWindow;
    View parentview1;
    View view;
    /**
     * The same list object is given to the adapter in init(); showing() clears and refills it in
     * place.
     */
    List<BrandBean> mBeans=new ArrayList<>();
    public MessageTypeListener messageTypeListener;
    /**
     * Must be called before the user can pick an item, since the item click handler calls
     * messageTypeListener without a null check.
     */
    public void setOnItemClickMessageType(MessageTypeListener listener) {
        this.messageTypeListener = listener;

    }

    ListView lst_select;
    SelectBrandAdapter mAdapter;
    @SuppressWarnings("deprecation")
    public MessageTypePop(Context context, View parentview) {
        this.parentview1 = parentview;
        this.mContext = context;

        // 初始化popwindow的布局
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.ppw_orderquery_select_brand, null);

        init();
        listener();
        // Lets the root view take key focus in touch mode, so the OnKeyListener set in listener()
        // can see the back and menu keys.
        view.setFocusableInTouchMode(true);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        // 设置窗口的大小
        popupWindow = new PopupWindow(view, dm.widthPixels, dm.heightPixels);
        // 必须设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 点击窗口外可关闭
        popupWindow.setOutsideTouchable(true);
        // 获得焦点
        popupWindow.setFocusable(true);

        // The window is sized to the full display width and height taken from the display metrics.
        popupWindow.update();

    }

    private void init() {
        lst_select = (ListView) view.findViewById(R.id.lst_select);
        mAdapter = new SelectBrandAdapter(mContext,mBeans, lst_select);

        lst_select.setAdapter(mAdapter);
    }

    private void listener() {
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.setFocusable(false);
                    close();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow.setFocusable(false);
                    close();
                }

                // Returning false leaves the key event unconsumed after the popup has been closed.
                return false;
            }
        });

        mAdapter.setOnItemClick(new SelectBrandAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(String brand,int brandId, int position) {

                // Hands the selected text and its array index on to the caller; the popup closes
                // right after.
                messageTypeListener.SelectMessageType(brand, brandId);
                close();
            }
        });

    }

    /**
     * The window is shown before its rows are filled, so the first frame can appear before the
     * list is populated.
     */
    public void showing() {

        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(parentview1, Gravity.CENTER, 0, 0);

        mBeans.clear();
        String[] messages = mContext.getResources().getStringArray(R.array.message_type);
        for (int i = 0; i < messages.length; i++) {
            BrandBean mBean=new BrandBean();
            mBean.setBrandName(messages[i]);
            // The id is the position in the resource array: with three strings the entries get ids
            // 0, 1 and 2.
            mBean.setBrandId(i);
            mBeans.add(mBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void close() {
        popupWindow.dismiss();
    }

    public boolean isShowing(){

        return popupWindow.isShowing();
    }

    public interface MessageTypeListener {
        void SelectMessageType(String brand, int brandId);
    }

}
