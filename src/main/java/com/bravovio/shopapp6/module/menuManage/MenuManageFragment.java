/*
 * Shows the logged-in account's stores and, for the store whose setting was tapped, the menus
 * bound to it. From a menu row, the user can open the menu in MenuEditActivity or, after a confirm
 * dialog, push it to the platforms. Each onCreateView reuses the inflated view and adapters but
 * fetches the store list again over HttpUtil. Tapping a setting records the chosen store in the
 * store field, empties the menu list and queries that store's menus; the menu-row callbacks then
 * read that field for the store and brand ids. Every request shows the shared loading dialog, and
 * each of its three callbacks dismisses it, reporting failures through toast.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuAdapter;
import com.bravovio.shopapp6.adapter.menuManage.MenuStoreAdapter;
import com.bravovio.shopapp6.bean.CategorysBean;
import com.bravovio.shopapp6.bean.MenuCategoryBean;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.bean.StoreMenuBean;
import com.bravovio.shopapp6.bean.request.QueryMenuReqBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.general.BrandStoreServiceEntry;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.MenuManageEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单管理: the account's stores; a store's setting lists its menus, which open MenuEditActivity
 * or are synced to the platforms.
 */
public class MenuManageFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so a later call skips inflation and adapter setup and reuses
     * this view.
     */
    private View mView;
    private MenuStoreAdapter storeAdapter;
    private MenuAdapter menuAdapter;
    private TextView textViewMenuStore;
    /**
     * Shared by all three requests: each request shows it before posting, and every success,
     * failure and network callback dismisses it.
     */
    private LoadingProgressDialog loadingProgressDialog;
    /** The store whose menus are listed. */
    private StoreBean store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and wires the listeners; later calls fall through to
        // refresh the store list on the same view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_menu_manage, container, false);
            loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity(), false);
            textViewMenuStore = (TextView) mView.findViewById(R.id.textViewMenuStore);
            storeAdapter = new MenuStoreAdapter(getActivity());
            storeAdapter.setOnSettingClickListener(new MenuStoreAdapter.OnSettingClickListener() {
                @Override
                public void onSettingClick(StoreBean bean) {
                    // Set before queryMenu, which reads its brand and store ids. The menu list is
                    // only filled by that query, so any menu row tapped later belongs to this
                    // store.
                    store = bean;
                    textViewMenuStore.setText(bean.getStoreName());
                    // Emptying the list before the query means a failing query leaves none of the
                    // previously chosen store's menus on screen.
                    menuAdapter.setList(null);
                    queryMenu();
                }
            });
            ((ListView) mView.findViewById(R.id.listViewStore)).setAdapter(storeAdapter);
            menuAdapter = new MenuAdapter(getActivity());
            menuAdapter.setOnSyncClickListener(new MenuAdapter.OnMenuClickListener() {
                @Override
                public void onSyncClick(final StoreMenuBean bean) {
                    // The sync request is only sent once the user confirms this hint dialog;
                    // dismissing it sends nothing.
                    HintDialog dialog = new HintDialog(getActivity());
                    dialog.setOnConformClickListener(new HintDialog.OnConformClickListener() {
                        @Override
                        public void onConformClick() {
                            syncProductMenu(bean);
                        }
                    });
                    dialog.show();
                    dialog.setContent(getString(R.string.sync_menu_hint));
                }

                @Override
                public void onMenuInfoClick(StoreMenuBean bean) {
                    // store is the store whose setting filled this list, so the editor opens with
                    // the store and brand the tapped menu was listed under.
                    Intent intent = new Intent(getActivity(), MenuEditActivity.class);
                    intent.putExtra("uid", bean.getUid());
                    intent.putExtra("storeId", store.getStoreId());
                    intent.putExtra("brandId", store.getBrandId());
                    startActivity(intent);
                }
            });
            ((ListView) mView.findViewById(R.id.listViewMenu)).setAdapter(menuAdapter);
        }
        // Runs on every onCreateView, not just the first, so the store list is fetched again each
        // time the view is created.
        getAccountStoreInfo();
        return mView;
    }

    private void getAccountStoreInfo() {
        loadingProgressDialog.show();
        TokenReqBean reqBean = new TokenReqBean();
        reqBean.token = GlobalVariable.userToken;
        // On success the adapter receives the server's list as is; a failure toasts the server's
        // message, and a network failure toasts the network error string.
        HttpUtil.post(getActivity(), JsonUitls.Parameters(BrandStoreServiceEntry.ACTION_STORE_INFO, reqBean),
                new HttpUtil.WrappedListCallBack<StoreBean>(StoreBean.class) {
                    @Override
                    public void onSuccess(List<StoreBean> list) {
                        loadingProgressDialog.dismiss();
                        storeAdapter.setList(list);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        loadingProgressDialog.dismiss();
                        toast(msg);
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        // The string is resolved through the dialog's context rather than
                        // getActivity(), so building it does not depend on the fragment still
                        // being attached; toast then skips showing it if it is not.
                        toast(loadingProgressDialog.getContext().getString(R.string.network_httperror));
                    }
                });
    }

    /**
     * The menus of the category bound to the store (the row of this store, else the first row).
     */
    private void queryMenu() {
        // Shows the loading dialog until the answer arrives, while the menu list stays empty from
        // the setting tap.
        loadingProgressDialog.show();
        QueryMenuReqBean reqBean = new QueryMenuReqBean();
        reqBean.setBrandId(store.getBrandId());
        reqBean.setCurrentStoreId(store.getStoreId());
        HttpUtil.post(getActivity(), JsonUitls.Parameters(MenuManageEntry.ACTION_QUERY_MENU, reqBean),
                new HttpUtil.WrappedSingleCallBack<CategorysBean>(CategorysBean.class) {
                    @Override
                    public void onSuccess(CategorysBean t) {
                        loadingProgressDialog.dismiss();
                        List<StoreMenuBean> menus = null;
                        // Any missing level of the answer (no body, no categorys, no rows or an
                        // empty rows list) leaves menus null, which is handed to the adapter just
                        // as the setting tap does.
                        if (t != null && t.getCategorys() != null && t.getCategorys().getRows() != null && !t.getCategorys().getRows().isEmpty()) {
                            // Falls back to the first row's menus when no row's currentStoreId
                            // equals the chosen store's id. For example, with rows for stores 5
                            // and 7, choosing store 7 picks the second row, while choosing store 9
                            // keeps the first.
                            menus = t.getCategorys().getRows().get(0).getMenus();
                            for (MenuCategoryBean bean : t.getCategorys().getRows()) {
                                if (bean.getCurrentStoreId() == store.getStoreId()) {
                                    menus = bean.getMenus();
                                    // The first matching row wins; later rows with the same store
                                    // id are not looked at.
                                    break;
                                }
                            }
                        }
                        menuAdapter.setList(menus);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        loadingProgressDialog.dismiss();
                        toast(message);
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        toast(loadingProgressDialog.getContext().getString(R.string.network_httperror));
                    }
                });
    }

    /**
     * Posts the menu's uid as menuId together with the chosen store's id. No result type is given,
     * and the answer body is ignored; only success or failure is shown.
     */
    private void syncProductMenu(StoreMenuBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("menuId", bean.getUid());
        params.put("storeId", store.getStoreId());
        loadingProgressDialog.show();
        HttpUtil.post(getActivity(), JsonUitls.Parameters(MenuManageEntry.ACTION_SYNC_PRODUCT_MENU, params),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        loadingProgressDialog.dismiss();
                        toast(loadingProgressDialog.getContext().getString(R.string.opt_success));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        loadingProgressDialog.dismiss();
                        toast(message);
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        toast(loadingProgressDialog.getContext().getString(R.string.network_httperror));
                    }
                });
    }

    /**
     * Drops the message when the fragment is no longer attached to an activity, as when an answer
     * arrives after the screen was left.
     */
    private void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
