/*
 * Manages the second-level product types under one first-level type of a menu. initData loads the
 * menu's whole type tree and copies into classifyList the smalls of the big whose uid equals
 * firstClassifyId; the adapter shows that list. Adding, renaming, deleting and each finished drag
 * all go through postDataAndReInitData. On success it sets RESULT_OK and reloads the list from the
 * server, so the names and order on screen are refreshed from the server after every accepted
 * change. Dragging reorders classifyList locally in onMove and sends the whole list once the user
 * lets go.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.MenuClassifyEditAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.MenuBean;
import com.bravovio.shopapp6.bean.MenuClassifyBean;
import com.bravovio.shopapp6.bean.request.EditMenuClassifyRequestBean;
import com.bravovio.shopapp6.bean.request.MenuClassifyRequestBean;
import com.bravovio.shopapp6.bean.request.MenuClassifySortRequestBean;
import com.bravovio.shopapp6.dialog.ClassifyMoreDialog;
import com.bravovio.shopapp6.dialog.ConformCancelDialog;
import com.bravovio.shopapp6.dialog.EditNameDialog;
import com.bravovio.shopapp6.general.MenuManageEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Second-level types of one first-level type: add, rename, delete and drag to sort. Returns
 * RESULT_OK once anything was changed, so the first-level screen reloads.
 */
public class MenuSecondClassifyManageActivity extends BaseFragmentActivity {

    /**
     * These ids are read from the intent and default to 0 when an extra is missing. menuId and
     * brandId go into the requests; firstClassifyId picks which big's smalls are shown and becomes
     * the parent id of new types.
     */
    private int menuId;
    private int brandId;
    private int firstClassifyId;

    /** The second-level types shown, i.e. the smalls of the first-level type. */
    private List<MenuClassifyBean> classifyList = new ArrayList<>();
    /**
     * The adapter is built on this same classifyList object. The list is only cleared and
     * refilled, never reassigned, so a notify call is enough to show changes.
     */
    private MenuClassifyEditAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_classify_manage);
        menuId = getIntent().getIntExtra(MenuFirstClassifyManageActivity.MENU_ID, 0);
        brandId = getIntent().getIntExtra(MenuFirstClassifyManageActivity.BRAND_ID, 0);
        // The first-level type id arrives under a literal key, while the menu and brand ids use
        // the constants of MenuFirstClassifyManageActivity.
        firstClassifyId = getIntent().getIntExtra("FIRST_CLASSIFY_ID", 0);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.manage_classify);
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The level of the menu is changed on the first-level screen only.
        findViewById(R.id.relativeLayoutChangeMenuLevel).setVisibility(View.GONE);
        findViewById(R.id.relativeLayoutAddClassify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditNameDialog editNameDialog = new EditNameDialog(MenuSecondClassifyManageActivity.this);
                editNameDialog.show();
                editNameDialog.setHint(getString(R.string.please_input_classify_name));
                editNameDialog.setTitle(getString(R.string.create_classify));
                editNameDialog.setOnConformClickListener(new EditNameDialog.OnConformClickListener() {
                    @Override
                    public void onConformClick(String content) {
                        EditMenuClassifyRequestBean reqBean = new EditMenuClassifyRequestBean();
                        reqBean.setBrandId(brandId);
                        reqBean.setMenuId(menuId);
                        reqBean.setParentId(firstClassifyId);
                        reqBean.setName(content);
                        // A new type gets the current count as its sortIndex, which places it
                        // after the shown types. For example, with three types shown (indexes 0 to
                        // 2), the new one gets 3.
                        reqBean.setSortIndex(classifyList.size());
                        // New second-level types are created as not required.
                        reqBean.setRequeired(false);
                        postDataAndReInitData(MenuManageEntry.ACTION_ADD_PRODUCT_TYPE, reqBean);
                    }
                });
            }
        });

        RecyclerView classifyRecyclerView = (RecyclerView) findViewById(R.id.classifyRecyclerView);
        // Tapping an item's background does nothing here. Only the more button acts, opening the
        // rename and delete dialog.
        adapter = new MenuClassifyEditAdapter(classifyList, this, new MenuClassifyEditAdapter.OnItemClickListener() {
            @Override
            public void onItemBackgroundClick(MenuClassifyBean bean) {
                // There is no third level.
            }

            @Override
            public void onItemMoreClick(MenuClassifyBean bean) {
                showMoreDialog(bean);
            }
        });
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        classifyRecyclerView.setAdapter(adapter);
        // This helper supports dragging only. Up and down moves are allowed, and swiping is off:
        // there are no swipe flags and onSwiped is empty.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Runs when the user lets go of a dragged item. The whole list, with the sortIndex
                // values set in onMove, is then sent once per drag, and the list is reloaded on
                // success.
                postDataAndReInitData(MenuManageEntry.ACTION_UPDATE_PRODUCT_TYPE_INDEX, new MenuClassifySortRequestBean(classifyList, menuId));
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Each callback swaps the dragged item with its target and then rewrites the
                // sortIndex of just those two items. For example, dragging A (position 0) over B
                // (position 1) turns the list into B, A, with B given 0 and A given 1.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                adapter.notifyItemMoved(fromPosition, toPosition);
                Collections.swap(classifyList, fromPosition, toPosition);
                classifyList.get(fromPosition).setSortIndex(fromPosition);
                classifyList.get(toPosition).setSortIndex(toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        }).attachToRecyclerView(classifyRecyclerView);

        initData();
    }

    private void showMoreDialog(MenuClassifyBean bean) {
        new ClassifyMoreDialog(this, bean, new ClassifyMoreDialog.OnItemClickListener() {
            @Override
            public void onEditClassifyNameClick(final MenuClassifyBean menuClassifyBean) {
                EditNameDialog editNameDialog = new EditNameDialog(MenuSecondClassifyManageActivity.this);
                editNameDialog.show();
                editNameDialog.setHint(getString(R.string.please_input_classify_name));
                editNameDialog.setTitle(getString(R.string.edit_name));
                editNameDialog.setContent(menuClassifyBean.getName());
                editNameDialog.setOnConformClickListener(new EditNameDialog.OnConformClickListener() {
                    @Override
                    public void onConformClick(String content) {
                        // The rename changes the bean held in classifyList in place, and that bean
                        // is sent as the update body.
                        menuClassifyBean.setName(content);
                        postDataAndReInitData(MenuManageEntry.ACTION_UPDATE_PRODUCT_TYPE, menuClassifyBean);
                    }
                });
            }

            @Override
            public void onDeleteClassifyClick(final MenuClassifyBean menuClassifyBean) {
                new ConformCancelDialog(MenuSecondClassifyManageActivity.this, getString(R.string.delete_classify_no_second),
                        new ConformCancelDialog.OnViewClickListener() {
                            @Override
                            public void onConformClick() {
                                // The delete action takes a list of type ids; here it holds only
                                // the chosen type's uid.
                                EditMenuClassifyRequestBean reqBean = new EditMenuClassifyRequestBean();
                                reqBean.setBrandId(brandId);
                                reqBean.setMenuId(menuId);
                                reqBean.setTypeIdList(new ArrayList<Integer>());
                                reqBean.getTypeIdList().add(menuClassifyBean.getUid());
                                postDataAndReInitData(MenuManageEntry.ACTION_DELETE_PRODUCT_TYPE, reqBean);
                            }
                        }).show();
            }
        }).show();
    }

    /**
     * Loads the menu's types and shows the smalls of the first-level type this screen was opened
     * for.
     */
    private void initData() {
        loadingProgressDialog.show();
        MenuClassifyRequestBean reqBean = new MenuClassifyRequestBean();
        reqBean.setMenuId(menuId);
        reqBean.setBrandId(brandId);
        HttpUtil.post(this, JsonUitls.Parameters(MenuManageEntry.ACTION_GET_MENU_PRODUCT_TYPE_LIST, reqBean),
                new HttpUtil.WrappedSingleCallBack<MenuBean>(MenuBean.class) {
                    @Override
                    public void onSuccess(MenuBean menuBean) {
                        // The list is cleared before it is filled, so a reload never doubles the
                        // entries. If no big has uid firstClassifyId, or that big has no smalls,
                        // the screen shows an empty list.
                        classifyList.clear();
                        if (menuBean != null && menuBean.getBigs() != null) {
                            for (MenuClassifyBean big : menuBean.getBigs()) {
                                if (big.getUid() == firstClassifyId && big.getSmalls() != null) {
                                    classifyList.addAll(big.getSmalls());
                                }
                            }
                        }
                        // Each of the three outcomes dismisses the loading dialog shown at the
                        // start. On failure classifyList is not touched, so the previous list
                        // stays on screen.
                        adapter.notifyDataSetChanged();
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(MenuSecondClassifyManageActivity.this, s, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(MenuSecondClassifyManageActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Sends one change with the given action and body. No loading dialog is shown for the change
     * itself; the dialog appears only during the reload in initData. On failure a toast is shown
     * and the list is not reloaded.
     */
    private void postDataAndReInitData(String action, Object params) {
        HttpUtil.post(this, JsonUitls.Parameters(action, params), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object o) {
                // RESULT_OK is set before the reload, so the first-level screen refreshes even if
                // the reload then fails. It stays set for the rest of this screen's life.
                setResult(RESULT_OK);
                initData();
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(MenuSecondClassifyManageActivity.this, s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(MenuSecondClassifyManageActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
