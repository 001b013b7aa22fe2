/*
 * Lists the signed-in account's stores and opens a web page for the store that is tapped.
 * onCreateView builds the view, adapter and loading dialog only once and keeps them in fields. It
 * then fetches the stores with GlobalVariable.userToken on every call, and the answer fills
 * StoreListAdapter. manageType, set through setManageType, decides at tap time which page URL
 * WebViewActivity loads.
 */
package com.bravovio.shopapp6.module.itemmanage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.BuildConfig;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.itemManage.StoreListAdapter;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.WebBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.BrandStoreServiceEntry;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.webview.WebViewActivity;

import java.util.List;

/**
 * The account's stores; a store opens the web page of merchandise management (type 1) or of
 * item-list management (type 2) for it.
 */
public class ItemManageFragment extends Fragment {

    /**
     * Only the value 2 is tested. Any other value opens BuildConfig.ItemManageUrl, including the
     * default 0 when setManageType is never called.
     */
    private int manageType;
    private View mView;
    private StoreListAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;

    public void setManageType(int manageType) {
        this.manageType = manageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView survives between onCreateView calls. A later call therefore reuses the same view,
        // adapter and listener and skips this setup, while the store list below is still fetched
        // again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_item_manage, container, false);
            loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity(), false);
            adapter = new StoreListAdapter(getActivity());
            ListView listViewStore = (ListView) mView.findViewById(R.id.listViewStore);
            listViewStore.setAdapter(adapter);
            listViewStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The type is read when the tap happens, not when the listener is made, so a
                    // setManageType call after the view exists still takes effect.
                    intent.putExtra("URL", manageType == 2 ? BuildConfig.ItemListManageUrl : BuildConfig.ItemManageUrl);
                    // The tapped list item is wrapped in a WebBean and passed as JSON under
                    // BASE_INFO, alongside the page address under URL.
                    intent.putExtra("BASE_INFO", JsonUitls.toJson(new WebBean(parent.getItemAtPosition(position))));
                    startActivity(intent);
                }
            });
        }
        // This runs on every onCreateView, so returning to the fragment refreshes the list. It
        // relies on loadingProgressDialog and adapter, which the block above creates on the first
        // call.
        getAccountStoreInfo();
        return mView;
    }

    private void getAccountStoreInfo() {
        loadingProgressDialog.show();
        TokenReqBean reqBean = new TokenReqBean();
        reqBean.token = GlobalVariable.userToken;
        HttpUtil.post(getActivity(), JsonUitls.Parameters(BrandStoreServiceEntry.ACTION_STORE_INFO, reqBean),
                new HttpUtil.WrappedListCallBack<StoreBean>(StoreBean.class) {
                    @Override
                    public void onSuccess(List<StoreBean> list) {
                        // Each of the three outcomes dismisses the dialog shown at the start of
                        // the request. On success the adapter takes the server's list as it is.
                        loadingProgressDialog.dismiss();
                        adapter.setList(list);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
