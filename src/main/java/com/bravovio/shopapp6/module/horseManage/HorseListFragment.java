/*
 * Shows a paged list of horsemen loaded from a POST endpoint. Pull-down reloads from page one and
 * pull-up fetches the next page. One ListHorseReqBean holds both the filters and the next page
 * number; the search screen returns a replacement, and listHorse advances the page after each
 * non-empty result. When the tab becomes visible, the host activity's search and more buttons are
 * wired to this fragment and a list refresh is scheduled. The more popup either opens the add
 * screen or sends a status update for the adapter's selected items, and returns from the search
 * and edit screens trigger a refresh.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.horseManage.HorseAdapter;
import com.bravovio.shopapp6.bean.HorseBean;
import com.bravovio.shopapp6.bean.HorseRowsBean;
import com.bravovio.shopapp6.bean.request.EditHorseReqBean;
import com.bravovio.shopapp6.bean.request.HorseUpdateStatusReqBean;
import com.bravovio.shopapp6.bean.request.ListHorseReqBean;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.dialog.HorseInfoDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HorseListFragment extends Fragment {

    /**
     * onActivityResult uses these request codes to tell a returning search screen from a returning
     * edit screen.
     */
    private static final int SEARCH_REQUEST_CODE = 101;
    private static final int EDIT_REQUEST_CODE = 105;

    /**
     * Cached in onAttach and null until then; the instanceof check in initMainButton is false for
     * null.
     */
    private FragmentActivity activity;

    private View mView;
    private PullToRefreshListView lv_pullRefresh;
    private HorseAdapter adapter;
    /**
     * Shared by paging, search and the search screen. pageNow is the page the next listHorse call
     * will fetch, not the last page loaded.
     */
    private ListHorseReqBean reqBean;

    private PopupWindow popupWindow;
    /**
     * Popup size in dp; createPopupWindow converts both values to pixels.
     */
    private int popupWindowWidth = 121;
    private int popupWindowHeight = 72;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so when the pager recreates this fragment's view, the same
        // view, adapter and request state come back and setup runs only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_horse_list, container, false);
            initReqBean();
            initView();
            createPopupWindow();
        }
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setUserVisibleHint also calls show(), so a visible tab runs show() both when shown and
        // when resumed. The hint check stops hidden pager pages from taking over the activity
        // buttons.
        if (getUserVisibleHint()) {
            show();
        }
    }

    private void initView() {
        lv_pullRefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pullRefresh);
        lv_pullRefresh.getRefreshableView().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10), 0,
                getResources().getDimensionPixelOffset(R.dimen.dp_10), 0);
        lv_pullRefresh.getRefreshableView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        lv_pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        // OnRefreshListener2 handles the two gestures separately. Pull-down resets to page 1 so
        // the result replaces the list. Pull-up fetches whatever page reqBean points at, so the
        // result is appended.
        lv_pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqBean.setPageNow(1);
                listHorse();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listHorse();
            }
        });
        adapter = new HorseAdapter(activity);
        lv_pullRefresh.setAdapter(adapter);
        lv_pullRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places a header row before the adapter's rows, so list
                // position 1 is adapter index 0.
                HorseBean bean = adapter.getList().get(position - 1);
                showInfoDialog(bean);
            }
        });
    }

    private void initReqBean() {
        reqBean = new ListHorseReqBean();
        reqBean.setPageNow(1);
        // Default filter: page 1 of 20 rows, labelled as all stores, covering every id
        // StoreUtil.getDmsStoreIds returns. HorseSearchActivity.getDefaultReqBean builds the same
        // values for its reset button.
        reqBean.setPageSize(20);
        reqBean.setStoreNameStr(getString(R.string.horse_all));
        reqBean.setStoreIds(StoreUtil.getDmsStoreIds());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView. In that case show() only sets up the activity
        // buttons, because the list is still null.
        if (isVisibleToUser) {
            show();
        }
    }

    private void show() {
        initMainButton();

        // The refresh is posted to the list's view queue and runs 200 ms later rather than
        // immediately.
        if (lv_pullRefresh != null) {
            lv_pullRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshProductList();
                }
            }, 200);
        }
    }

    private void initMainButton() {
        // The search and more buttons belong to the host activity. Each time this tab is shown,
        // their listeners are set again to point at this fragment's reqBean and popup.
        if (activity instanceof MainNavigationActivity) {
            MainNavigationActivity ac = (MainNavigationActivity) activity;
            ImageView searchButton  = ac.getSearchButton();
            ImageView more  = ac.getMoreButton();

            searchButton.setVisibility(View.VISIBLE);
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, HorseSearchActivity.class);
                    // The current filter goes to the search screen, which returns an edited copy
                    // under the same key.
                    intent.putExtra("reqBean", reqBean);
                    startActivityForResult(intent, SEARCH_REQUEST_CODE);
                }
            });

            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.showAsDropDown(v);
                }
            });
        }
    }

    private void createPopupWindow() {
        RelativeLayout add;
        RelativeLayout delete;

        // Built once from onCreateView; the more button only shows it, so its listeners read the
        // adapter at click time.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_horse_more, null);
        add = (RelativeLayout) popupView.findViewById(R.id.relativeLayoutAdd);
        delete = (RelativeLayout) popupView.findViewById(R.id.relativeLayoutDelete);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditHorseActivity.class);
                startActivityForResult(intent, EDIT_REQUEST_CODE);
                popupWindow.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete acts on the adapter's selection. With nothing selected, only a hint toast
                // appears and no request is sent; the popup closes in both cases.
                List<Integer> selected = adapter.getSelected();
                if (selected.isEmpty()) {
                    Toast.makeText(activity, R.string.horse_select_one_hint, Toast.LENGTH_SHORT).show();
                } else {
                    showDeleteDialog(selected);
                }
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupView);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth((int) WindowManagerUtil.dp2Px(activity, popupWindowWidth));
        popupWindow.setHeight((int) WindowManagerUtil.dp2Px(activity, popupWindowHeight));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    private void showDeleteDialog(final List<Integer> selected) {
        HintDialog hintDialog = new HintDialog(activity);
        hintDialog.setOnConformClickListener(new HintDialog.OnConformClickListener() {
            @Override
            public void onConformClick() {
                // Confirming sends status 2 for the selected ids through updateStatus, which
                // refreshes the list on success.
                updateStatus(selected, 2);
            }
        });
        hintDialog.show();
        hintDialog.setContent(getString(R.string.delete_horse_hint));
    }

    private void showInfoDialog(final HorseBean bean) {
        HorseInfoDialog dialog = new HorseInfoDialog(activity, bean);
        dialog.setOnEditClickListener(new HorseInfoDialog.OnEditClickListener() {
            @Override
            public void onEditClick() {
                Intent intent = new Intent(activity, EditHorseActivity.class);
                // The edit screen gets a request prefilled from the tapped row; adding from the
                // popup starts the same screen with no extra.
                intent.putExtra("reqBean", getEditHorseReqBean(bean));
                startActivityForResult(intent, EDIT_REQUEST_CODE);
            }

            @Override
            public void onStatusUpdate() {
                // Only redraws rows from the beans already held by the adapter; no request is
                // sent.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    private EditHorseReqBean getEditHorseReqBean(HorseBean bean) {
        EditHorseReqBean editReqBean = new EditHorseReqBean();
        editReqBean.setId(bean.getId());
        // The edit request takes one store id, read from the row's current bound store ids through
        // Integer.valueOf.
        editReqBean.setStoreId(Integer.valueOf(bean.getCurrentBindStoreIds()));
        editReqBean.setStoreNameStr(bean.getBomsStoreName());
        editReqBean.setStatus(bean.getStatus());
        editReqBean.setHorsemanName(bean.getHorsemanName());
        editReqBean.setHorsemanPhone(bean.getHorsemanPhone());
        editReqBean.setRemarkBoms(bean.getRemarkBoms());
        return editReqBean;
    }

    private void refreshProductList() {
        // Shared entry point for reloading: show(), search and edit results, and a successful
        // status update all come here. While a refresh is already running, the call does nothing.
        if (!lv_pullRefresh.isRefreshing()) {
            lv_pullRefresh.setHeaderRefreshing();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled search returns no intent, so the current filter stays. A returned filter
        // replaces reqBean entirely, including its page number.
        if (requestCode == SEARCH_REQUEST_CODE) {
            if (intent != null) {
                ListHorseReqBean parcelableExtra = intent.getParcelableExtra("reqBean");
                if (parcelableExtra != null) {
                    reqBean = parcelableExtra;
                    refreshProductList();
                }
            }
        }else if (requestCode == EDIT_REQUEST_CODE) {
            // The edit result code is not checked; any return from the edit screen refreshes the
            // list.
            refreshProductList();
        }
    }

    private void listHorse() {
        HttpUtil.postDms(activity, "horseman-service/external/listByBoms6",
                reqBean, new HttpUtil.WrappedSingleCallBack<HorseRowsBean>(HorseRowsBean.class) {
                    @Override
                    public void onSuccess(HorseRowsBean bean) {
                        // Page 1 replaces the adapter's list and later pages append to it, so a
                        // pull-down drops rows from earlier pages.
                        if (reqBean.getPageNow() == 1) {
                            adapter.setList(bean.getRows());
                        } else {
                            adapter.addAll(bean.getRows());
                        }

                        // The page only advances when rows came back. Example: the first load
                        // returns 20 rows and pageNow goes from 1 to 2. A pull-up then gets an
                        // empty page 2, shows the no-more-data toast and leaves pageNow at 2, so
                        // the next pull-up asks for page 2 again.
                        if (bean.getRows() == null || bean.getRows().isEmpty()) {
                            if (reqBean.getPageNow() == 1) {
                                Toast.makeText(activity, R.string.no_data, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_LONG).show();
                            }
                        }else {
                            reqBean.setPageNow(reqBean.getPageNow() + 1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(activity, error_msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(activity, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull-to-refresh state started by the gesture or by
                        // refreshProductList.
                        lv_pullRefresh.onRefreshComplete();
                    }
                });
    }

    private void updateStatus(List<Integer> list, int status) {
        // Sends the given ids with a single status value; the only caller here is the delete
        // confirmation.
        HorseUpdateStatusReqBean bean = new HorseUpdateStatusReqBean();
        bean.setIds(list);
        bean.setStatus(status);
        HttpUtil.postDms(activity, "horseman-service/external/updateStatus",
                bean, new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object obj) {
                        // Refreshes the list through refreshProductList once the server accepts
                        // the change.
                        refreshProductList();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        Toast.makeText(activity, error_msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(activity, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

}
