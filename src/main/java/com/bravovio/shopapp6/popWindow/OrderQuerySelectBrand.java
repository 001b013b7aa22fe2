/*
 * Shows a full-screen popup listing brands loaded from the server and reports the tapped brand's
 * name and id to a listener. showing() opens the window and then posts a token request; the
 * response is parsed off the UI path and handed to the handler as a Message. The handler adds an
 * "all brands" entry with id 0, rebuilds the list the adapter already holds, and refreshes it,
 * while the failure codes show a toast and close the popup. Call setOnItemClickSelectBrand before
 * the user can tap a row, because the item callback calls the listener without a null check.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectBrand.SelectBrandAdapter;
import com.bravovio.shopapp6.bean.BrandBean;
import com.bravovio.shopapp6.bean.BrandListBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类描述:品牌的筛选窗口
 */
public class OrderQuerySelectBrand {

    public OrderQuerySelectBrandListener orderQuerySelectBrandListener;
    /**
     * The handler switches on these values; the success path sets message.what straight from the
     * server status, so a status of 1 takes the success branch.
     */
    private final int GETBRANDLIST_SUCCESS = 1;
    private final int GETBRANDLIST_EXCEPTION = 404;
    private final int GETBRANDLIST_FAILED = 405;
    private PopupWindow pw;
    View view;
    /**
     * 布局对象
     */
    ListView lst_select;
    /**
     * 装过来的父控件
     */
    View parentview1;
    /**
     * Used for resources, the inflater, toasts and the HTTP call; it must stay valid for as long
     * as the popup can be shown.
     */
    private Context mContext;
    SelectBrandAdapter mAdapter;
    /**
     * 数据的Bean类
     */
    List<BrandBean> mBeans;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * list updates in handleMessage run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only 1, 404 and 405 have branches; any other what value falls to default and does
            // nothing.
            switch (msg.what) {
                case GETBRANDLIST_SUCCESS:
                    BrandListBean brandListBean = (BrandListBean) msg.obj;
                    BrandBean brandBean = new BrandBean();
                    brandBean.setBrandId(0);
                    brandBean.setBrandName(mContext.getResources().getString(R.string.orderquery_select_brand_all));
                    // The "all" entry goes at the end, and the reversed copy below moves it to the
                    // top; data [A, B] becomes [A, B, All] and then shows as [All, B, A].
                    brandListBean.getData().add(brandBean);
                    // Clearing first stops repeated showing() calls from piling up old rows.
                    mBeans.clear();
                    for (int i = brandListBean.getData().size() - 1; i >= 0; i--) {
                        mBeans.add(brandListBean.getData().get(i));
                    }
                    // No new list is built because the adapter reads mBeans directly, so a notify
                    // is enough.
                    mAdapter.notifyDataSetChanged();
                    break;
                case GETBRANDLIST_EXCEPTION:
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
                case GETBRANDLIST_FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    close();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    public OrderQuerySelectBrand(Context mContext, View view) {

        parentview1 = view;
        this.mContext = mContext;
        // The list must exist before init(), because the adapter is built around this reference.
        mBeans = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.ppw_orderquery_select_brand, null);
        init();
        listener();
        this.view.setFocusableInTouchMode(true);

        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        // The popup is sized to the full display in pixels, so it covers the screen.
        pw = new PopupWindow(this.view, dm.widthPixels, dm.heightPixels);

        // A background is set together with setOutsideTouchable, because PopupWindow relies on a
        // background to act on touches outside its content.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        pw.update();

    }

    /**
     * 类描述:设置Item点击的监听
     */
    public void setOnItemClickSelectBrand(OrderQuerySelectBrandListener listener) {

        orderQuerySelectBrandListener = listener;
    }

    private void init() {

        lst_select = (ListView) view.findViewById(R.id.lst_select);
        //------实例化
        mAdapter = new SelectBrandAdapter(mContext, mBeans, lst_select);
        lst_select.setAdapter(mAdapter);
    }

    private void listener() {

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back and Menu both close the popup. Returning false leaves the event unconsumed,
                // and the listener sees both the key-down and the key-up.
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
        //------条目的监听
        mAdapter.setOnItemClick(new SelectBrandAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(String name, int id, int position) {
                // Passes the adapter's name and id (0 for the "all" entry) to the caller, then
                // closes.
                orderQuerySelectBrandListener.SelectBrand(name, id);
                close();
            }
        });

    }


    /**
     * 方法描述:获取品牌的数据
     */

    private void getBrandList() {

        TokenReqBean tokenReqBean = new TokenReqBean();
        // The request carries the session token held in GlobalVariable.
        tokenReqBean.token = GlobalVariable.userToken;
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", tokenReqBean), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message message = handler.obtainMessage();
                try {
                    BrandListBean brandList = new Gson().fromJson(response.toString(), BrandListBean.class);
                    // removeTheSameBrand runs on the parsed list before the status is read, so the
                    // handler only receives the processed list.
                    brandList.removeTheSameBrand();
                    message.what = brandList.getStatus();
                    // Any status but 1 reaches a branch that shows obj as a toast text.
                    message.obj = message.what == 1 ? brandList : brandList.getMsg();
                } catch (Exception e) {
                    // If parsing fails, HttpUtil fills in the message, and it is still sent below.
                    HttpUtil.httpClientExceptionMsg(mContext, message);
                }
                handler.sendMessage(message);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both HTTP failure overloads report through HttpUtil with this handler instead of
                // building a Message here.
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtil.httpClientFailedMsg(mContext, handler);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * 方法描述:显示弹窗的方法
     */

    public void showing() {
        pw.setFocusable(true);
        pw.showAtLocation(parentview1, Gravity.CENTER, 0, 0);

        // The window opens first and the rows fill in when the response arrives; each call fetches
        // again.
        getBrandList();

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
     * Called once per tap with the chosen brand's display name and id.
     */
    public interface OrderQuerySelectBrandListener {
        void SelectBrand(String brandname, int brandid);
    }

}
