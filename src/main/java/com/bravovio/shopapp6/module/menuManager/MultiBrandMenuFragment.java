/*
 * Loads the account's stores with the global user token and shows them in a list through
 * MultiBrandMenuAdapter. The HTTP callbacks do not touch the list. They post messages to mHandler,
 * which refills mSimpleBeans in place and notifies the adapter. A loading dialog is shown before
 * the request and dismissed in each of the three callbacks.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.MultiBrandMenuAdapter;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

public class MultiBrandMenuFragment extends Fragment {


    /**
     * This is the same list instance passed to the adapter. It is refilled in place and never
     * reassigned, so notifyDataSetChanged sees the new rows.
     */
    List<StoreBean> mSimpleBeans = new ArrayList<>();


    ListView mListView;
    View mView;
    Context mContext;
    MultiBrandMenuAdapter mAdapter;
    LoadingProgressDialog loadingProgressDialog;

    /**
     * These are message codes for mHandler. SUCCESS carries the store list, while EXCEPTION and
     * FAILED carry a message string shown as a toast.
     */
    private final int SUCCESS = 1;
    private final int EXCEPTION = 404;
    private final int FAILED = 405;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_multi_brand_menu, null);
        init();
        // Runs after init, because it needs the loading dialog and handler-driven adapter set up
        // there.
        getMultiBrandMessage();
        return mView;
    }

    private void init() {
        mListView = (ListView) mView.findViewById(R.id.lst_multibrand);
        mAdapter = new MultiBrandMenuAdapter(mContext,mSimpleBeans,mListView);
        mListView.setAdapter(mAdapter);

        loadingProgressDialog = LoadingProgressDialog.createDialog(mContext,false);
    }

    private void getMultiBrandMessage(){


        loadingProgressDialog.show();

        TokenReqBean tokenReqBean = new TokenReqBean();
        tokenReqBean.token = GlobalVariable.userToken;

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", tokenReqBean), new HttpUtil.WrappedListCallBack<StoreBean>(StoreBean.class){

            @Override
            public void onSuccess(List<StoreBean> obj) {
                // The result is passed through mHandler, so the list and adapter are changed in
                // handleMessage.
                Message message = mHandler.obtainMessage();
                message.what = SUCCESS;
                message.obj = obj;
                mHandler.sendMessage(message);
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                Message message = mHandler.obtainMessage();
                message.obj = msg;
                message.what = EXCEPTION;
                mHandler.sendMessage(message);
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onNetWorkFail() {
                HttpUtil.httpClientFailedMsg(mContext, mHandler);
                loadingProgressDialog.dismiss();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    try {
                        List<StoreBean> simpleBeans = (List<StoreBean>) msg.obj;
                        // Clearing first means a null or empty result leaves the list empty
                        // instead of keeping the old stores.
                        mSimpleBeans.clear();
                        if (simpleBeans != null && !simpleBeans.isEmpty()){
                            for (int i = 0;i < simpleBeans.size();i++){
                                mSimpleBeans.add(simpleBeans.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                    }
                    break;
                case EXCEPTION:
                    LogOut.showToast(mContext, (String) msg.obj);
                    break;
                case FAILED:
                    LogOut.showToast(mContext, (String) msg.obj);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

}
