/*
 * Lets the user manage the top-level classifications of one menu, identified by the menu and brand
 * ids passed in the starting Intent. Each onResume fetches the menu through HttpUtil, and
 * initViewData binds its bigs list to the adapter and decides whether to show the row that
 * switches the menu level. Every add, rename, delete, reorder or level change posts one request
 * through postDataAndReInitData, which fetches the menu again on success so the screen shows what
 * the server returned. Dragging a row reorders bigs in place and posts the full order when the
 * drag ends. findView must run before the first fetch because it creates the loading dialog and
 * looks up every view.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for the first level of classifications; on level-2 menus it leads on to
 * MenuSecondClassifyManageActivity for the classifications under a tapped item.
 */
public class MenuFirstClassifyManageActivity extends BaseFragmentActivity {

    /**
     * Intent extra keys, read in onCreate and reused when starting the second-level screen so it
     * receives the same menu and brand.
     */
    public static final String MENU_ID = "menu_id";
    public static final String BRAND_ID = "brand_id";

    private int menuId;
    private int brandId;

    private MenuBean menuBean;
    private MenuClassifyEditAdapter menuClassifyEditAdapter;
    private RecyclerView classifyRecyclerView;
    private LoadingProgressDialog loadingProgressDialog;

    // title
    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private RelativeLayout relativeLayoutAddClassify;
    private RelativeLayout relativeLayoutChangeMenuLevel;
    private TextView textViewChangeMenuLevel;

    /**
     * Set to the tapped item just before the second-level screen starts.
     */
    private MenuClassifyBean selectMenuClassifyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_classify_manage);

        // A missing extra gives 0, and 0 is then sent unchanged in every request.
        menuId = getIntent().getIntExtra(MENU_ID, 0);
        brandId = getIntent().getIntExtra(BRAND_ID, 0);

        // findView builds loadingProgressDialog, which initData shows; onResume runs after
        // onCreate, so the dialog exists by the first fetch.
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 网络请求数据
        initData();
    }

    /**
     * Shows the loading dialog, posts the menu and brand ids, and on success replaces menuBean
     * with the returned object before rebuilding the list.
     */
    private void initData() {
        loadingProgressDialog.show();
        MenuClassifyRequestBean menuClassifyRequestBean = new MenuClassifyRequestBean();
        menuClassifyRequestBean.setMenuId(menuId);
        menuClassifyRequestBean.setBrandId(brandId);
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.getMenuProductTypeList", menuClassifyRequestBean),
                new HttpUtil.WrappedSingleCallBack<MenuBean>(MenuBean.class) {
                    @Override
                    public void onSuccess(MenuBean testBean) {
                        menuBean = testBean;
                        // A null bigs becomes an empty list, so the adapter, the size used by
                        // addMenuProductType and the swap in onMove never see null.
                        if (menuBean.getBigs() == null) {
                            menuBean.setBigs(new ArrayList<MenuClassifyBean>());
                        }
                        menuBean.setLevel(testBean.getLevel());
                        menuBean.setEditedProduct(testBean.isEditedProduct());

                        // The list is rebuilt before the dialog closes, so no stale rows show
                        // after loading ends.
                        initViewData();
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // On failure the server message is shown and menuBean keeps its earlier
                        // value, which is still null if the first load fails.
                        Toast.makeText(MenuFirstClassifyManageActivity.this, s, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(MenuFirstClassifyManageActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Shared path for every change request: only success matters, the response object is ignored
     * and initData is called to reload. Failures only toast, so a change already made to a local
     * bean, such as a new name, stays in the list until the next fetch replaces it.
     */
    private void postDataAndReInitData(String url, Object params) {
        HttpUtil.post(this, JsonUitls.Parameters(url, params) ,
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        // 重新请求数据
                        initData();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(MenuFirstClassifyManageActivity.this, s, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(MenuFirstClassifyManageActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the whole list in its current order with the menu id; the sortIndex of each bean was
     * already updated during the drag in onMove.
     */
    private void sortMenuClassify(List<MenuClassifyBean> menuClassifyBeanList) {
        MenuClassifySortRequestBean menuClassifySortRequestBean = new MenuClassifySortRequestBean(menuClassifyBeanList, menuId);
        postDataAndReInitData("candao.product.updateProductTypeIndex", menuClassifySortRequestBean);
    }

    /**
     * The delete request carries a one-element id list holding the uid of the chosen
     * classification.
     */
    private void deleteMenuProductType(MenuClassifyBean menuClassifyBean) {
        EditMenuClassifyRequestBean editMenuClassifyRequestBean = new EditMenuClassifyRequestBean();
        editMenuClassifyRequestBean.setBrandId(brandId);
        editMenuClassifyRequestBean.setMenuId(menuId);
        editMenuClassifyRequestBean.setTypeIdList(new ArrayList<Integer>());
        editMenuClassifyRequestBean.getTypeIdList().add(menuClassifyBean.getUid());
        postDataAndReInitData("candao.product.deleteType", editMenuClassifyRequestBean);
    }

    /**
     * Posts the bean itself, whose name the rename dialog has already changed.
     */
    private void updateMenuProductType(MenuClassifyBean menuClassifyBean) {
        postDataAndReInitData("candao.product.updateMenuProductType", menuClassifyBean);
    }

    /**
     * Builds a request from the ids and the entered name only.
     */
    private void addMenuProductType(MenuClassifyBean menuClassifyBean) {
        EditMenuClassifyRequestBean editMenuClassifyRequestBean = new EditMenuClassifyRequestBean();
        editMenuClassifyRequestBean.setBrandId(brandId);
        editMenuClassifyRequestBean.setMenuId(menuId);
        editMenuClassifyRequestBean.setName(menuClassifyBean.getName());
        // The new item gets the current count as its index, so with 3 existing items it gets 3 and
        // lands after them.
        editMenuClassifyRequestBean.setSortIndex(menuBean.getBigs().size());
        editMenuClassifyRequestBean.setRequeired(false);
        postDataAndReInitData("candao.product.addProductType", editMenuClassifyRequestBean);
    }

    /**
     * Posts the whole menuBean and runs the given Runnable only when the request succeeds; on
     * failure the Runnable is skipped and only a toast appears.
     */
    private void saveMenuData(final Runnable runnable) {
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters("candao.product.saveMenuAndProduct", menuBean) ,
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        loadingProgressDialog.dismiss();
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(MenuFirstClassifyManageActivity.this, s, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(MenuFirstClassifyManageActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        loadingProgressDialog.dismiss();
                    }
                });
    }

    /**
     * The first call creates the adapter with its click handlers and attaches it; later calls hand
     * the adapter the newly fetched bigs list and redraw, so the adapter always shows the list
     * that menuBean holds.
     */
    private void initViewData() {
        if (menuClassifyEditAdapter == null) {
            menuClassifyEditAdapter = new MenuClassifyEditAdapter(menuBean.getBigs(), this, new MenuClassifyEditAdapter.OnItemClickListener() {
                @Override
                public void onItemBackgroundClick(MenuClassifyBean menuClassifyBean) {
                    // Tapping a row only opens the next level when the menu has two levels; on any
                    // other level the tap does nothing.
                    if (menuBean.getLevel() == 2) {
                        // 二级菜单，进入下级
                        Intent intent = new Intent(MenuFirstClassifyManageActivity.this, MenuSecondClassifyManageActivity.class);
                        intent.putExtra(MENU_ID, menuId);
                        intent.putExtra(BRAND_ID, brandId);
                        intent.putExtra("FIRST_CLASSIFY_ID", menuClassifyBean.getUid());
                        selectMenuClassifyBean = menuClassifyBean;
                        // Request code 156 must match the check in onActivityResult so that a
                        // successful return reloads this list.
                        startActivityForResult(intent, 156);
                    }
                }

                @Override
                public void onItemMoreClick(final MenuClassifyBean menuClassifyBean) {
                    new ClassifyMoreDialog(MenuFirstClassifyManageActivity.this, menuClassifyBean, new ClassifyMoreDialog.OnItemClickListener() {
                        @Override
                        public void onEditClassifyNameClick(final MenuClassifyBean menuClassifyBean) {
                            EditNameDialog editNameDialog = new EditNameDialog(MenuFirstClassifyManageActivity.this);
                            editNameDialog.show();
                            editNameDialog.setHint( getString(R.string.please_input_classify_name));
                            editNameDialog.setTitle( getString(R.string.edit_name));
                            editNameDialog.setContent(menuClassifyBean.getName());
                            editNameDialog.setOnConformClickListener(new EditNameDialog.OnConformClickListener() {
                                @Override
                                public void onConformClick(String content) {
                                    // 修改名称
                                    menuClassifyBean.setName(content);
                                    updateMenuProductType(menuClassifyBean);
                                }
                            });
                        }

                        @Override
                        public void onDeleteClassifyClick(final MenuClassifyBean menuClassifyBean) {
                            // The warning text depends on whether the classification still has
                            // second-level children (a non-null, non-empty smalls list).
                            boolean hasSecondClassify = menuClassifyBean.getSmalls() != null && !menuClassifyBean.getSmalls().isEmpty();
                            ConformCancelDialog conformCancelDialog = new ConformCancelDialog(
                                    MenuFirstClassifyManageActivity.this, getString(hasSecondClassify ? R.string.delete_classify_has_second : R.string.delete_classify_no_second),
                                    new ConformCancelDialog.OnViewClickListener() {
                                        @Override
                                        public void onConformClick() {
                                            // 删除菜品分类
                                            deleteMenuProductType(menuClassifyBean);
                                        }
                                    });
                            conformCancelDialog.show();
                        }
                    }).show();
                }
            });
            classifyRecyclerView.setAdapter(menuClassifyEditAdapter);
            classifyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            menuClassifyEditAdapter.setMenuClassifyBeanList(menuBean.getBigs());
            menuClassifyEditAdapter.notifyDataSetChanged();
        }

        // 如果没有编辑过商品，则显示更改菜单层级的View，否则不显示,更改层级只有在没有一级分类时才会出现
        if (menuBean.isEditedProduct() || (menuBean.getBigs() != null && !menuBean.getBigs().isEmpty())) {
            relativeLayoutChangeMenuLevel.setVisibility(View.GONE);
        } else {
            relativeLayoutChangeMenuLevel.setVisibility(View.VISIBLE);
            // 更改按钮文案
            if (menuBean.getLevel() == 2) {
                textViewChangeMenuLevel.setText(R.string.set_menu_level_1);
            } else {
                textViewChangeMenuLevel.setText(R.string.set_menu_level_2);
            }

            // The listener is set again on each rebuild and reads menuBean when clicked, so it
            // always acts on the latest fetched level.
            relativeLayoutChangeMenuLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuClassifyRequestBean menuClassifyRequestBean = new MenuClassifyRequestBean();
                    menuClassifyRequestBean.setBrandId(brandId);
                    menuClassifyRequestBean.setMenuId(menuId);
                    // Toggles the level: 2 becomes 1, and any other value becomes 2; the reload
                    // then refreshes the label.
                    menuClassifyRequestBean.setLevel(menuBean.getLevel() == 2 ? 1 : 2);
                    postDataAndReInitData("candao.product.setMenuLevel", menuClassifyRequestBean);
                }
            });
        }
    }

    private void findView() {
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);
        classifyRecyclerView = (RecyclerView) findViewById(R.id.classifyRecyclerView);
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);

        title_ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MenuFirstClassifyManageActivity.this.finish();
            }
        });

        relativeLayoutAddClassify = (RelativeLayout) findViewById(R.id.relativeLayoutAddClassify);
        relativeLayoutChangeMenuLevel = (RelativeLayout) findViewById(R.id.relativeLayoutChangeMenuLevel);
        textViewChangeMenuLevel = (TextView) findViewById(R.id.textViewChangeMenuLevel);

        title_tv_name.setText(R.string.manage_classify);

        // Adds long-press drag that moves rows only up and down; swipe flags are 0, so onSwiped is
        // never triggered.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // 保存排序到网络
                sortMenuClassify(menuBean.getBigs());
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int upAndDown = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                int left = 0;
                return makeMovementFlags(upAndDown, left);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                menuClassifyEditAdapter.notifyItemMoved(fromPosition, toPosition);
                Collections.swap(menuBean.getBigs(), fromPosition, toPosition);
                // After the swap both beans take their new positions as sortIndex; dragging row 0
                // onto row 1 swaps them, and the bean now at 0 gets 0 while the bean now at 1 gets
                // 1.
                menuBean.getBigs().get(fromPosition).setSortIndex(fromPosition);
                menuBean.getBigs().get(toPosition).setSortIndex(toPosition);
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

        }).attachToRecyclerView(classifyRecyclerView);

        // Opens an empty name dialog for a new first-level classification.
        relativeLayoutAddClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 创建一级分类
                EditNameDialog editNameDialog = new EditNameDialog(MenuFirstClassifyManageActivity.this);
                editNameDialog.show();
                editNameDialog.setHint( getString(R.string.please_input_classify_name));
                editNameDialog.setTitle( getString(R.string.create_classify));
                editNameDialog.setOnConformClickListener(new EditNameDialog.OnConformClickListener() {
                    @Override
                    public void onConformClick(String content) {
                        // 创建一级分类
                        MenuClassifyBean newClassifyBean = new MenuClassifyBean();
                        newClassifyBean.setName(content);
                        addMenuProductType(newClassifyBean);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 156 && resultCode == RESULT_OK) {
            initData();
        }
    }

}
