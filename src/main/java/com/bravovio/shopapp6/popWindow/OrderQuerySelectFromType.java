/*
 * Shows a full-screen popup of order sources loaded from the server, where the user makes one
 * choice by tapping a row or confirms several with the OK button. showing() puts a single "all"
 * row in the list, opens the window, and requests the platform list. A success result is converted
 * to GetFromTypeBean and sent to the handler, which adds its own "all" entry and rebuilds the list
 * shared with the adapter in reverse order. Both paths end by calling the listener with parallel
 * lists of names and ids and then closing, so set the listener before the popup is shown.
 */
package com.bravovio.shopapp6.popWindow;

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

/**
 * 类描述:订单来源的筛选窗口
 */
public class OrderQuerySelectFromType {

    public OrderQuerySelectFromTypeListener orderQuerySelectFromTypeListener;
    /**
     * The handler switches on these; success is posted with 1, and failures pass through whatever
     * code the callback reports.
     */
    private final int GETSTORELIST_SUCCESS = 1;
    private final int GETSTORELIST_EXCEPTION = 404;
    private final int GETSTORELIST_FAILED = 405;
    private Window window = null;
    private PopupWindow pw;
    View view;
    SelectFromTypeAdapter mAdapter;
    /**
     * 布局对象
     */
    ListView lst_select;
    Button btn_ok;
    /**
     * 装过来的父控件
     */
    View parentview1;
    private Context mContext;
    /**
     * 数据的Bean类
     */
    List<FromTypeBean> mBeans;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case GETSTORELIST_SUCCESS:

                    // showing() already put an "all" row in mBeans, but it is cleared below, so
                    // only the entry added here stays; data [X, Y] becomes [All, Y, X].
                    GetFromTypeBean getFromTypeBean = (GetFromTypeBean) msg.obj;
                    FromTypeBean fromTypeBean = new FromTypeBean();
                    fromTypeBean.setName(mContext.getResources().getString(
                            R.string.orderquery_select_fromtype_all));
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
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    public OrderQuerySelectFromType(Context context, View view) {

        parentview1 = view;
        this.mContext = context;

        // The list must exist before init(), because the adapter keeps this reference.
        mBeans = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This reuses the brand popup's layout, so that layout must contain both lst_select and
        // btn_ok.
        this.view = inflater.inflate(R.layout.ppw_orderquery_select_brand,
                null);

        init();
        listener();
        this.view.setFocusableInTouchMode(true);

        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        pw = new PopupWindow(this.view, dm.widthPixels, dm.heightPixels);

        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();

    }

    /**
     * 类描述:设置Item点击的监听
     */
    public void setOnItemClickSelectFromType(OrderQuerySelectFromTypeListener listener) {
        orderQuerySelectFromTypeListener = listener;
    }

    private void init() {

        lst_select = (ListView) view.findViewById(R.id.lst_select);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // The OK button is made visible here; the brand popup never looks it up, which leaves it
        // as the layout defines it.
        btn_ok.setVisibility(View.VISIBLE);
        //------实例化
        mAdapter = new SelectFromTypeAdapter(mContext, mBeans, lst_select);
        lst_select.setAdapter(mAdapter);
    }

    private void listener() {

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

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
        btn_ok.setOnClickListener(new View.OnClickListener() {
			/*
			 * 方法描述:完成
			 */

            @Override
            public void onClick(View v) {
                // Collects the id and name of every bean whose isSelect is true, in list order. If
                // nothing is selected, it sends only the first row's name with an empty id list.
                // That first row is the "all" entry after showing() or a load, so mBeans must not
                // be empty when OK is pressed.
                boolean isSelected = false;
                ArrayList<Integer> list = new ArrayList<Integer>();
                ArrayList<String> listString = new ArrayList<String>();
                for (int i = 0; i < mBeans.size(); i++) {
                    if (mBeans.get(i).isSelect()) {
                        isSelected = true;
                        list.add(mBeans.get(i).getId());
                        listString.add(mBeans.get(i).getName());
                        System.out.println("*-----3*" + listString + "----");
                    }
                }
                if (!isSelected) {
                    listString.add(mBeans.get(0).getName());
                }

                orderQuerySelectFromTypeListener.SelectFromType(listString, list);
                close();
            }
        });
        //------条目的监听
        mAdapter.setOnItemClick(new SelectFromTypeAdapter.OnItemClickListener() {
			/*
			 * 方法描述:点击的条目的时候
			 */

            @Override
            public void OnItemClick(String name, int id, int position) {
                // A single tap sends one name. An id of 0 is left out of the key list, so tapping
                // "all" gives ([all label], []), while a row with id 7 gives ([its name], [7]).
                ArrayList<Integer> keyList = new ArrayList<Integer>();
                ArrayList<String> valueList = new ArrayList<String>();
                valueList.add(name);
                // 第一个为0 全部 并不加入list里面
                if (id != 0) {
                    keyList.add(id);
                }

                orderQuerySelectFromTypeListener.SelectFromType(valueList, keyList);

                close();
            }
        });

    }


    /**
     * 方法描述:获取渠道来源
     */

    private void getFromTypeList() {
        // Unlike the brand request, the token field is not set here.
        TokenReqBean tokenReqBean = new TokenReqBean();
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.authority.getPlatformByKey", tokenReqBean), new HttpUtil.WrappedSingleCallBack<ConfigInfoBean>(ConfigInfoBean.class) {
            @Override
            public void onSuccess(ConfigInfoBean data) {
                Message message = handler.obtainMessage();
                message.what = GETSTORELIST_SUCCESS;
                // The config data is converted to the same bean shape the handler's success branch
                // reads.
                message.obj = data.toGetFromTypeBean();
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(int what, String msg) {
                Message message = handler.obtainMessage();
                // The callback's code is used directly as what, so only 404 and 405 produce a
                // toast and close the popup; other codes are dropped.
                message.what = what;
                message.obj = msg;
                handler.sendMessage(message);
            }

            @Override
            public void onNetWorkFail() {
                HttpUtil.httpClientFailedMsg(mContext, handler);
            }
        });
    }

    /**
     * 方法描述:显示弹窗的方法
     */

    public void showing() {
        pw.setFocusable(true);
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);
        // Resets the list to the "all" row at once so rows from an earlier load are not kept; the
        // adapter is not notified here.
        mBeans.clear();
        FromTypeBean fromTypeBean = new FromTypeBean();
        fromTypeBean.setName(mContext.getResources().getString(
                R.string.orderquery_select_fromtype_all));
        mBeans.add(fromTypeBean);


        getFromTypeList();
    }

    /**
     * This empties the shared list without notifying the adapter, and leaves OK with no first row
     * to fall back on until the next showing().
     */
    public void clear() {
        if (mBeans != null && mBeans.size() > 0) {
            mBeans.clear();
        }
    }

    /**
     * 方法描述:关闭弹窗的方法
     */

    public void close() {

        pw.dismiss();

    }

    public boolean isShowing() {
        return pw.isShowing();
    }

    /**
     * The two lists are parallel only for selected rows; when nothing is selected, or "all" is
     * tapped, stringList has one name and keyList is empty.
     */
    public interface OrderQuerySelectFromTypeListener {
        void SelectFromType(ArrayList<String> stringList, ArrayList<Integer> keyList);
    }

}
