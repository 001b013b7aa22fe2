/*
 * Loads every product of one menu type into a list the user can reorder, then posts the product
 * ids back in that order. onCreate reads menuId and typeId from the intent and attaches a drag
 * helper to the adapter. It then calls getMenuProductPage, whose success hands the rows to the
 * adapter. Dragging swaps entries in the adapter's own list, so saveSort only has to walk that
 * list from front to back. A successful save returns RESULT_OK and closes the screen; a failed
 * load or save keeps it open and shows a toast.
 */
package com.bravovio.shopapp6.module.menuManage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.ProductSortAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.bean.MenuProductRowsBean;
import com.bravovio.shopapp6.bean.request.MenuProductReqBean;
import com.bravovio.shopapp6.general.MenuManageEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts the products of one menu type: drag a row or stick it to the top, then save the order.
 */
public class ProductSortActivity extends BaseFragmentActivity {

    /**
     * Both ids default to 0 when the intent lacks them, and both are sent unchanged in the load
     * request and the save request.
     */
    private int menuId;
    private int typeId;
    /**
     * The adapter holds the only copy of the order: getList() is the list the drag callback
     * changes and the list saveSort reads.
     */
    private ProductSortAdapter adapter;
    /**
     * Shared by the load and the save request; each callback dismisses it, on success and on both
     * kinds of failure.
     */
    private LoadingProgressDialog loadingProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sort);
        menuId = getIntent().getIntExtra("menuId", 0);
        typeId = getIntent().getIntExtra("typeId", 0);
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        ((TextView) findViewById(R.id.title_tv_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.title_ll_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSort();
            }
        });

        RecyclerView rvProduct = (RecyclerView) findViewById(R.id.rvProduct);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductSortAdapter(this);
        rvProduct.setAdapter(adapter);
        // Only vertical drag is enabled (UP and DOWN as drag flags, 0 as swipe flags), so a swipe
        // never starts and onSwiped has nothing to do.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Each call swaps source and target in the list backing the adapter, so the data
                // order follows the rows on screen: A,B,C with source 0 and target 1 becomes
                // B,A,C.
                Collections.swap(adapter.getList(), source.getAdapterPosition(), target.getAdapterPosition());
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                // Returning true tells ItemTouchHelper the move was applied, so the drag continues
                // from the target position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        }).attachToRecyclerView(rvProduct);

        // The load starts once the list and the helper are ready; until it succeeds, getList()
        // holds whatever ProductSortAdapter starts with.
        getMenuProductPage();
    }

    private void getMenuProductPage() {
        loadingProgressDialog.show();
        MenuProductReqBean reqBean = new MenuProductReqBean();
        reqBean.setMenuId(menuId);
        reqBean.setTypeId(typeId);
        reqBean.setPageNow(1);
        // One page holds the whole type, since the order is saved for all of its products at once.
        reqBean.setPageSize(9999);
        HttpUtil.post(this, JsonUitls.Parameters(MenuManageEntry.ACTION_GET_MENU_PRODUCT_PAGE, reqBean),
                new HttpUtil.WrappedSingleCallBack<MenuProductRowsBean>(MenuProductRowsBean.class) {
                    @Override
                    public void onSuccess(MenuProductRowsBean rowsBean) {
                        loadingProgressDialog.dismiss();
                        // A null response or null rows becomes an empty list rather than null, so
                        // later reads of getList() see a list once a load has succeeded.
                        adapter.setList(rowsBean == null || rowsBean.getRows() == null ? new ArrayList<MenuProductBean>() : rowsBean.getRows());
                    }

                    @Override
                    public void onFailure(int errorType, String message) {
                        loadingProgressDialog.dismiss();
                        // The message is the server's own text; the list keeps its previous
                        // content and nothing is retried.
                        Toast.makeText(ProductSortActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(ProductSortActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the product ids in their new order; the caller reloads the products on return.
     */
    private void saveSort() {
        // Guards a save before any list exists; an empty list still goes through and is sent as an
        // empty pids array.
        if (adapter.getList() == null) {
            return;
        }
        // Index 0 of pids is the top row; the order of this list is the whole meaning of the
        // request.
        List<Integer> pids = new ArrayList<>();
        for (MenuProductBean bean : adapter.getList()) {
            pids.add(bean.getPid());
        }
        // A plain map is used here instead of a request bean; its keys menuId, typeId and pids
        // become the request's field names.
        Map<String, Object> params = new HashMap<>();
        params.put("menuId", menuId);
        params.put("typeId", typeId);
        params.put("pids", pids);
        loadingProgressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters(MenuManageEntry.ACTION_UPDATE_MENU_PRODUCT_SORT_INDEX, params),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object o) {
                        loadingProgressDialog.dismiss();
                        // RESULT_OK is set only here, so the caller can tell a saved order from a
                        // back press.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorType, String message) {
                        // On failure the activity and the edited order stay, so Save can be tapped
                        // again.
                        loadingProgressDialog.dismiss();
                        Toast.makeText(ProductSortActivity.this, message, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        loadingProgressDialog.dismiss();
                        Toast.makeText(ProductSortActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
