/*
 * Shows the account's stores in a list and opens an in-store ordering web page for a tapped store.
 * The store list is fetched over HTTP each time the view is created, sorted in reverse natural
 * order and handed to the adapter, with a loading dialog shown while the request runs. A tap
 * builds an IposBean from the store and the logged-in company info, serialises it to JSON and
 * passes it with a fixed URL to WebViewActivity.
 */
package com.bravovio.shopapp6.module.orderinstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderinstore.StoreListAdapter;
import com.bravovio.shopapp6.bean.IposBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.WebBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.webview.WebViewActivity;

import java.util.Collections;
import java.util.List;

/**
 *
 * 店内点餐页面
 */
public class OrderInStoreFragment extends Fragment
{
    /**
     * Inflated once and kept across onCreateView calls, so the same layout, adapter and dialog are
     * reused when the fragment's view is created again.
     */
    private View mView;
    private FragmentActivity activity;
    private ListView listViewStore;
    private StoreListAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because initView, which builds the dialog and adapter with it, runs from
        // onCreateView after attach.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_order_in_store, container, false);
            initView();
        }

        // Runs outside the null check, so the store list is requested again every time the view is
        // created, not only on first inflation.
        getAccountStoreInfo();

        return mView;
    }


    private void initView()
    {
        loadingProgressDialog = LoadingProgressDialog.createDialog(activity, false);
        adapter = new StoreListAdapter(activity);
        listViewStore = (ListView) mView.findViewById(R.id.listViewStore);
        listViewStore.setAdapter(adapter);
        listViewStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                StoreBean storeBean = (StoreBean) parent.getItemAtPosition(position);
                // Taps do nothing until company info is loaded, because the user id and operator
                // name come from it.
                if (storeBean != null && GlobalVariable.companyInfoBean != null) {
                    IposBean iposBean = new IposBean();
                    iposBean.setBrandId(storeBean.getBrandId());
                    iposBean.setStoreId(storeBean.getStoreId());
                    iposBean.setUserId(GlobalVariable.companyInfoBean.aid);
                    // The coordinate list is read as longitude at index 0 and latitude at index 1;
                    // a null list leaves both unset.
                    if (storeBean.getCoordinate() != null) {
                        iposBean.getIpos().setLongitude(storeBean.getCoordinate().get(0));
                        iposBean.getIpos().setLatitude(storeBean.getCoordinate().get(1));
                    }
                    iposBean.getIpos().setOperatorName(GlobalVariable.companyInfoBean.getUserName());
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("URL", "http://pos.example/#/order_h5");
                    intent.putExtra("BASE_INFO", JsonUitls.toJson(new WebBean(iposBean)));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取门店信息
     */
    public void getAccountStoreInfo()
    {
        // Shown before the request; each of the three callbacks below dismisses it, so success,
        // server error and network failure all close it.
        loadingProgressDialog.show();
        TokenReqBean clientReq = new TokenReqBean();
        clientReq.token = GlobalVariable.userToken;

        HttpUtil.post(activity, JsonUitls.Parameters("candao.storeStandard.getAccountStoreInfo", clientReq),
                new HttpUtil.WrappedListCallBack<StoreBean>(StoreBean.class) {
                    @Override
                    public void onSuccess(List<StoreBean> earningsBeans) {
                        // Sorting by StoreBean's own ordering and then reversing gives a
                        // descending list; the list passed in is reordered in place before the
                        // adapter gets it.
                        Collections.sort(earningsBeans);
                        Collections.reverse(earningsBeans);
                        adapter.setList(earningsBeans);
                        loadingProgressDialog.dismiss();
                    }


                    @Override
                    public void onFailure(int errCode, String msg) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }


                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(activity, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }
                });
    }


}
