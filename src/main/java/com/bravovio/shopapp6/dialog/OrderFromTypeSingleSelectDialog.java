/*
 * Shows a full-screen popup list of order source types and reports the user's pick through
 * OrderQuerySelectFromTypeListener. The constructor inflates the layout, wires the list adapter
 * and key handling, and builds the PopupWindow. showing() then displays the popup, seeds the list
 * with a single "all" row and starts a network request. The request callbacks post to handler. On
 * success, handler replaces mBeans with the fetched entries plus an "all" entry and refreshes the
 * adapter. On either of the two handled failure codes, it shows a toast and closes. Tapping a row
 * sends one name and at most one id, then dismisses the popup.
 */
package com.bravovio.shopapp6.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.SelectOneFromTypeAdapter;
import com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectFromType.SelectFromTypeAdapter;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.FromTypeBean;
import com.bravovio.shopapp6.bean.GetFromTypeBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

public class OrderFromTypeSingleSelectDialog {

    View view;
    View parentview1;
    private Context mContext;
    Button btn_ok;
    ListView lst_select;
    /**
     * These are the message codes that handler switches on. onFailure forwards the callback's own
     * error code as what, so only failure codes equal to these two values lead to a toast and
     * close.
     */
    private final int GETSTORELIST_SUCCESS = 1;
    private final int GETSTORELIST_EXCEPTION = 404;
    private final int GETSTORELIST_FAILED = 405;
    private Window window = null;
    private PopupWindow pw;
    /**
     * This receives every selection. It must be set before the user taps a row, because both click
     * paths call it without a null check.
     */
    public OrderQuerySelectFromTypeListener orderQuerySelectFromTypeListener;
    SelectOneFromTypeAdapter mAdapter;
    /**
     * This is the backing list shared with mAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same list reference and only needs notifyDataSetChanged.
     */
    List<FromTypeBean> mBeans = new ArrayList<FromTypeBean>();

    public void setOnItemClickSelectFromType(OrderQuerySelectFromTypeListener orderQuerySelectFromTypeListener) {
        this.orderQuerySelectFromTypeListener = orderQuerySelectFromTypeListener;
    }

    public OrderFromTypeSingleSelectDialog(Context context, View parentview) {
        this.parentview1 = parentview;
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.ppw_orderquery_select_brand, null);
        init();
        listener();
        // The root view is made focusable so that the key listener below receives MENU and BACK
        // while the popup is showing.
        view.setFocusableInTouchMode(true);
        DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
        // The popup takes its width and height from the current display metrics, so it covers the
        // whole screen.
        pw = new PopupWindow(view, metrics.widthPixels, metrics.heightPixels);
        // A background drawable is set together with outside-touchable and focusable, so touches
        // outside the content and key presses can dismiss the popup.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();
    }

    private void init() {
        lst_select = (ListView) view.findViewById(R.id.lst_select);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // The confirm button is hidden, so this dialog reports choices from row taps through the
        // adapter listener.
        btn_ok.setVisibility(View.GONE);
        mAdapter = new SelectOneFromTypeAdapter(mContext, mBeans, lst_select);
        lst_select.setAdapter(mAdapter);
    }

    private void listener() {
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // MENU and BACK both drop focus and dismiss the popup. Returning false leaves the
                // key event unconsumed.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        pw.setFocusable(false);
                        close();
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        pw.setFocusable(false);
                        close();
                        break;
                }
                return false;
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This collects the id and name of every selected row. When none is selected, only
                // the first row's name is sent, with an empty id list.
                ArrayList<Integer> fromType = new ArrayList<Integer>();
                ArrayList<String> textname = new ArrayList<String>();
                boolean select = false;
                for (int i = 0; i < mBeans.size(); i++) {
                    if (mBeans.get(i).isSelect()) {
                        fromType.add(mBeans.get(i).getId());
                        textname.add(mBeans.get(i).getName());
                        System.out.println("*-----3*" + textname + "----");
                        select = true;
                    }
                }
                if (!select) {
                    textname.add(mBeans.get(0).getName());
                }
                orderQuerySelectFromTypeListener.SelectFromType(textname, fromType);
                close();
            }
        });
        // A row tap reports only that row: its text, and its id only when nonzero. For example, id
        // 7 gives ([text], [7]), while id 0 gives ([text], []).
        mAdapter.setOnItemClick(new SelectFromTypeAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(String text, int id, int position) {

                ArrayList<Integer> fromType = new ArrayList<Integer>();
                ArrayList<String> textname = new ArrayList<String>();
                textname.add(text);
                if (id != 0) {
                    fromType.add(id);
                }
                orderQuerySelectFromTypeListener.SelectFromType(textname, fromType);
                close();
            }
        });
    }

    /**
     * The request is posted with a fresh token bean. Every outcome becomes a Message for handler
     * instead of touching views inside the callback.
     */
    private void getFromTypeList() {
        TokenReqBean tokenReqBean = new TokenReqBean();
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.authority.getPlatformByKey", tokenReqBean),
                new HttpUtil.WrappedSingleCallBack<ConfigInfoBean>(ConfigInfoBean.class) {
                    @Override
                    public void onSuccess(ConfigInfoBean entity) {
                        Message message = handler.obtainMessage();
                        message.what = GETSTORELIST_SUCCESS;
                        // The entity is converted to a GetFromTypeBean here, and handler casts
                        // msg.obj back to that type.
                        message.obj = entity.toGetFromTypeBean();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int httpErrorToDo, String httpErrorMsg) {
                        Message message = handler.obtainMessage();
                        message.what = httpErrorToDo;
                        message.obj = httpErrorMsg;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNetWorkFail() {
                        // Network failures are handed to HttpUtil along with handler, so any
                        // message it posts goes through the same switch.
                        HttpUtil.httpClientFailedMsg(mContext, handler);
                    }
                });
    }


    /**
     * The handler is created without an explicit Looper, so it handles messages on the looper of
     * the thread that constructs the dialog.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETSTORELIST_SUCCESS:
                    GetFromTypeBean getFromTypeBean = (GetFromTypeBean) msg.obj;
                    // An "all" entry is appended to the fetched list, and the list is then copied
                    // in reverse. As a result, "all" lands first and the fetched order is
                    // inverted. For example, fetched [A, B] becomes [All, B, A].
                    FromTypeBean fromTypeBean = new FromTypeBean();
                    fromTypeBean.setName(mContext.getResources().getString(R.string.orderquery_select_fromtype_all));
                    getFromTypeBean.getData().add(fromTypeBean);
                    mBeans.clear();
                    for (int i = getFromTypeBean.getData().size() - 1; i >= 0; i--) {
                        mBeans.add(getFromTypeBean.getData().get(i));
                    }
                    mAdapter.notifyDataSetChanged();

                    break;
                case GETSTORELIST_EXCEPTION:
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
                case GETSTORELIST_FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * The popup is shown first. The list is then reset to a single "all" row while the request
     * runs, and handler later replaces it with the full list.
     */
    public void showing() {
        pw.setFocusable(true);
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);
        mBeans.clear();
        FromTypeBean fromTypeBean = new FromTypeBean();
        fromTypeBean.setName(mContext.getResources().getString(R.string.orderquery_select_fromtype_all));
        mBeans.add(fromTypeBean);
        getFromTypeList();

    }

    /**
     * This empties the shared list without notifying the adapter. The rows update on the next
     * notifyDataSetChanged.
     */
    public void clear() {
        if (mBeans != null && mBeans.size() > 0) {
            mBeans.clear();
        }
    }

    public void close() {
        pw.dismiss();
    }

    public boolean isShowing() {
        return pw.isShowing();
    }


    public interface OrderQuerySelectFromTypeListener {
        void SelectFromType(ArrayList<String> types, ArrayList<Integer> ids);
    }

}
