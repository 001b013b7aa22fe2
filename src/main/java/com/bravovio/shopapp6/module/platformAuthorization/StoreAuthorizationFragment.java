/*
 * Lists the account's stores. When a store's setting is tapped, it fetches that store's
 * authorisation on each platform and shows the platforms in a dialog. Tapping a platform that is
 * not yet authorised sends the authorisation and shows the answer in a new dialog. The fragment
 * itself is the adapter's setting listener, and both the store fetch and platStoreAuth go through
 * HttpUtil with the shared loading dialog shown before and dismissed in each callback. The store
 * list is one fragment-owned list handed to the adapter, refilled in place and followed by
 * notifyDataSetChanged.
 */
package com.bravovio.shopapp6.module.platformAuthorization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.platformAuthorization.AuthorizationStoreAdapter;
import com.bravovio.shopapp6.bean.RequestAuthorizationBean;
import com.bravovio.shopapp6.bean.StoreAuthorizationBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.StorePlatformAuthorizations;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.general.BrandStoreServiceEntry;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台授权: the account's stores; a store's setting shows its authorisation on each platform, and
 * tapping a platform authorises the store there (platStoreAuth answers with the store's new state).
 */
public class StoreAuthorizationFragment extends Fragment implements AuthorizationStoreAdapter.OnSettingClickListener {

    private View mView;
    /**
     * Handed to the adapter at construction and never reassigned; the store fetch clears and
     * refills this same instance, then notifies the adapter.
     */
    private final List<StoreBean> storeList = new ArrayList<>();
    private AuthorizationStoreAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and builds the adapter; later calls reuse them
        // and only refetch the stores.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_store_authorization, container, false);
            loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity(), false);
            adapter = new AuthorizationStoreAdapter(getActivity(), storeList, this);
            ((ListView) mView.findViewById(R.id.listViewStore)).setAdapter(adapter);
        }
        // Runs on every onCreateView, so the store list is fetched again each time the view is
        // created.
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
                        loadingProgressDialog.dismiss();
                        // Clearing first means a null answer leaves the list empty rather than
                        // keeping the previous stores.
                        storeList.clear();
                        if (list != null) {
                            storeList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingProgressDialog.dismiss();
                        toast(msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        toast(loadingProgressDialog.getContext().getString(R.string.network_httperror));
                    }
                });
    }

    @Override
    public void onSettingClick(StoreBean storeBean) {
        // Opening a store's platforms uses the same request as authorising one, with fromType 0.
        platStoreAuth(storeBean, 0);
    }

    /**
     * fromType 0 only asks for the store's state; a platform's fromType authorises it first.
     */
    private void platStoreAuth(final StoreBean store, int fromType) {
        RequestAuthorizationBean reqBean = new RequestAuthorizationBean();
        reqBean.setStoreId(store.getStoreId());
        reqBean.setFromType(fromType);
        loadingProgressDialog.show();
        HttpUtil.post(getActivity(), JsonUitls.Parameters(BrandStoreServiceEntry.ACTION_PLAT_STORE_AUTH, reqBean),
                new HttpUtil.WrappedSingleCallBack<StoreAuthorizationBean>(StoreAuthorizationBean.class) {
                    @Override
                    public void onSuccess(StoreAuthorizationBean bean) {
                        loadingProgressDialog.dismiss();
                        // showPlatforms needs getActivity() for its AlertDialog.Builder, so an
                        // answer landing after the fragment is detached is dropped; an answer with
                        // no body or no platform list shows nothing either.
                        if (bean != null && bean.getStorePlatformAuthorizations() != null && getActivity() != null) {
                            showPlatforms(store, bean.getStorePlatformAuthorizations());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        loadingProgressDialog.dismiss();
                        toast(msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        toast(loadingProgressDialog.getContext().getString(R.string.network_httperror));
                    }
                });
    }

    /**
     * One row per platform with its state (status 1: authorised).
     */
    private void showPlatforms(final StoreBean store, final List<StorePlatformAuthorizations> platforms) {
        // Each row reads the platform name, two spaces, then the localized state. For example, a
        // platform with status 1 shows its name followed by the authorised string, and any other
        // status shows the unauthorised string.
        String[] items = new String[platforms.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = platforms.get(i).getFromTypeName() + "  "
                    + getString(platforms.get(i).getStatus() == 1 ? R.string.platform_authorized : R.string.platform_unauthorized);
        }
        // The dialog is titled with the store's name; the click listener keeps this answer's store
        // and platform list, so positions map to the rows built above.
        new AlertDialog.Builder(getActivity()).setTitle(store.getStoreName()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a row with status 1 only closes the dialog. Any other row calls
                // platStoreAuth with that platform's fromType, and its answer opens a fresh dialog
                // with the updated states.
                if (platforms.get(which).getStatus() != 1) {
                    platStoreAuth(store, platforms.get(which).getFromType());
                }
            }
        }).show();
    }

    /**
     * Drops the message when the fragment is not attached to an activity, so late answers do not
     * crash.
     */
    private void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
