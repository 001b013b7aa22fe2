/*
 * Lists the sub-items of one product, either its group contents or its combination partners, and
 * lets the user open discontinue settings for each one. onCreate builds the views, copies intent
 * extras into a GroupDataReqBean through initReqBean, and sets up the RecyclerView. onResume then
 * calls loadData every time, so returning from the settings screen reloads the list. loadData
 * sends the getGroupData request when type is 2 and getProductCombination otherwise; each success
 * flattens its response into one ProductStockBean list and hands it to refresh. mContext serves as
 * an alive flag that onDestroy clears, and the callbacks skip all UI work once it is null.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.SubMenuAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.bean.GroupDataBean;
import com.bravovio.shopapp6.bean.ProductCombinationBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.request.GroupDataReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 子菜设置
 */
public class SubMenuSettingsActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate and nulled in onDestroy; the request callbacks check it before touching the
     * dialog, the adapter or toasts.
     */
    private Context mContext;
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private int storeId;
    private RecyclerView rvProduct;
    private SubMenuAdapter adapter;
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * fromType is sent as the request's fromType and becomes the channel type of any newly created
     * discontinue item; type only selects which request loadData sends.
     */
    private int fromType;
    private int type;
    /**
     * Built once in initReqBean and reused unchanged by every reload from onResume.
     */
    private GroupDataReqBean groupDataReqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu_settings);

        mContext = this;
        loadingProgressDialog = LoadingProgressDialog.createDialog(this, false);

        initView();
        title_tv_name.setText(R.string.sub_menu_settings);

        // Must run in onCreate, before onResume calls loadData, because loadData reads type and
        // sends groupDataReqBean.
        initReqBean();//设置请求数据

        //初始化列表
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from DiscontinueSettingsActivity, so
        // changes made there appear in this list.
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext = null;
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        rvProduct = (RecyclerView) findViewById(R.id.rvProduct);

        title_ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initList() {
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubMenuAdapter(this);
        adapter.setOnViewClickListener(new SubMenuAdapter.OnViewClickListener() {

            @Override
            public void onDiscontinueClick(ProductStockBean item) {
                Intent intent = new Intent(mContext, DiscontinueSettingsActivity.class);
                // When the item has no discontinue data yet, a new entry tagged with fromType is
                // created and stored back on the item, so later taps before the next reload reuse
                // that same object.
                DiscontinueBean.Item dataItem = item.getChanleDicontinueData();
                if (dataItem == null) {
                    dataItem = new DiscontinueBean.Item();
                    dataItem.setChannelType(fromType);
                    item.setChanleDicontinueData(dataItem);
                }
                intent.putExtra("item", dataItem);
                // For combination results this pid holds the uid copied in getCombinationProduct.
                intent.putExtra("pid", item.getPid());
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
        rvProduct.setAdapter(adapter);

    }

    private void initReqBean() {
        Intent intent = getIntent();
        storeId = intent.getIntExtra("storeId", 0);
        type = intent.getIntExtra("type", 0);
        fromType = intent.getIntExtra("fromType", 0);

        groupDataReqBean = new GroupDataReqBean();
        groupDataReqBean.setStoreId(storeId); //门店id
        groupDataReqBean.setMenuId(intent.getIntExtra("menuId", 0));
        // Missing extras default to 0, and the same pid extra fills both pid and productId.
        groupDataReqBean.setPid(intent.getIntExtra("pid", 0)); //菜id
        groupDataReqBean.setProductId(intent.getIntExtra("pid", 0));
        groupDataReqBean.setCheckSoldOut(true);
        groupDataReqBean.setFromType(fromType);
    }

    private void loadData() {
        loadingProgressDialog.show();
        // Type 2 loads the product's group structure; any other value, including the default 0,
        // loads its combinations.
        if (type == 2) {
            //分组
            getGroupData();
        } else {
            //搭配
            getProductCombination();
        }
    }

    /**
     * Dismisses the dialog and replaces the adapter data. It then posts a zero-delay
     * notifyItemRangeChanged covering all items to the RecyclerView's message queue, so that call
     * runs after the current one returns instead of inside it.
     */
    private void refresh(List<ProductStockBean> list) {
        loadingProgressDialog.dismiss();
        adapter.setList(list);

        rvProduct.postDelayed(new Runnable() {

            @Override
            public void run() {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }, 0L);
    }

    /**
     * Keeps each entry whose nested product is non-null, in response order. A null bean or an
     * empty products list gives an empty list, which refresh shows as no rows.
     */
    private List<ProductStockBean> getCombinationProduct(ProductCombinationBean bean) {
        List<ProductStockBean> list = new ArrayList<>();
        if (bean != null) {
            List<ProductCombinationBean.ProductsBean> products = bean.getProducts();
            if (products != null && !products.isEmpty()) {
                for (ProductCombinationBean.ProductsBean productsBean : products) {
                    ProductStockBean productStockBean = productsBean.getProduct();
                    if (productStockBean != null) {
                        // Copies uid into pid so that the discontinue click sends this product's
                        // uid as its pid.
                        productStockBean.setPid(productStockBean.getUid());
                        list.add(productStockBean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds the result in a fixed order: first the main area (groupA cells, then groupB, groupC
     * and groupD of one associated group), then the extension area's groupB, groupC and groupD.
     * Duplicates are kept. For example, 2 groupA cells, 1 groupB cell and groupC items holding 3
     * and 1 cells give 7 entries before the extension area is added.
     */
    private List<ProductStockBean> getGroupProduct(GroupDataBean bean) {
        List<ProductStockBean> list = new ArrayList<>();
        if (bean != null) {
            //主食区，1.
            getMainFoodAreasProduct(list, bean.getMainFoodAreas());
            //附加区，2.
            getExtFoodProduct(list, bean.isHasExtArea(), bean.getExtFoodArea());

        }
        return list;
    }

    /**
     * 主食区
     */

    private void getMainFoodAreasProduct(List<ProductStockBean> list, List<GroupDataBean.MainFoodAreasBean> mainFoodAreasBeanList) {
        // A null or empty area list adds nothing; otherwise only index 0 is read and any further
        // areas are ignored.
        if (mainFoodAreasBeanList != null && !mainFoodAreasBeanList.isEmpty()) {
            //只取第一个对象
            GroupDataBean.MainFoodAreasBean mainFoodAreasBean = mainFoodAreasBeanList.get(0);
            getMainFoodProduct(list, mainFoodAreasBean);
        }
    }

    private void getMainFoodProduct(List<ProductStockBean> list, GroupDataBean.MainFoodAreasBean mainFoodAreasBean) {
        //主食，1.
        GroupDataBean.GroupBean groupA = mainFoodAreasBean.getGroupA();
        if (groupA != null) {
            List<ProductStockBean> cells = groupA.getCells();
            if (cells != null) {
                list.addAll(cells);
            }
        }

        //搭配组合，2.
        Map<String, GroupDataBean.FoodAreaBean> map = mainFoodAreasBean.getAssociatedGroups();
        if (map != null && !map.isEmpty()) {
            Collection<GroupDataBean.FoodAreaBean> collection = map.values();
            for (GroupDataBean.FoodAreaBean foodAreaBean : collection) {
                //半选半配（单选） 3.
                setFixedCollocation(list, foodAreaBean.getGroupB());
                //全选全配（多选） 4.
                setChoiceCollocation(list, foodAreaBean.getGroupC());
                //配料区 5.
                setChoiceMaterial(list, foodAreaBean.getGroupD());
                // This break ends the loop after one pass, so only the first value the map's
                // iterator yields is flattened.
                break;
            }
        }
    }

    /**
     * 附加区 2.
     */
    private void getExtFoodProduct(List<ProductStockBean> list, boolean hasExtArea, GroupDataBean.FoodAreaBean foodAreaBean) {
        // The extension area is added only when hasExtArea is true and the area is present; the
        // flag alone, with a null area, adds nothing.
        if (hasExtArea && foodAreaBean != null) {
            //半选半配（单选） 3.
            setFixedCollocation(list, foodAreaBean.getGroupB());
            //全选全配（多选） 4.
            setChoiceCollocation(list, foodAreaBean.getGroupC());
            //配料区 5.
            setChoiceMaterial(list, foodAreaBean.getGroupD());
        }
    }

    /**
     * 半选半配（单选）
     */
    private void setFixedCollocation(List<ProductStockBean> list, GroupDataBean.GroupBean groupBean) {
        if (groupBean != null) {
            List<ProductStockBean> cells = groupBean.getCells();
            if (cells != null) {
                list.addAll(cells);
            }
        }
    }

    /**
     * 全选全配项（多选）、配料区
     */
    private void setChoiceCollocation(List<ProductStockBean> list, GroupDataBean.GroupBean groupC) {
        // Each groupC item carries its own cells list; these are appended in item order, and items
        // with null cells are skipped.
        if (groupC != null) {
            List<GroupDataBean.ItemBean> items = groupC.getItems();
            if (items != null) {
                for (GroupDataBean.ItemBean itemBeanC : items) {
                    List<ProductStockBean> cellsC = itemBeanC.getCells();
                    if (cellsC != null) {
                        list.addAll(cellsC);
                    }
                }
            }
        }
    }

    /**
     * 全选全配项（多选）、配料区
     */
    private void setChoiceMaterial(List<ProductStockBean> list, GroupDataBean.GroupBean groupD) {
        // Same flattening as setChoiceCollocation, applied to groupD's items.
        if (groupD != null) {
            List<GroupDataBean.ItemBean> items = groupD.getItems();
            if (items != null) {
                for (GroupDataBean.ItemBean itemBeanD : items) {
                    List<ProductStockBean> cellsD = itemBeanD.getCells();
                    if (cellsD != null) {
                        list.addAll(cellsD);
                    }
                }
            }
        }
    }

    private void getGroupData() {
        // Posts the prepared request. On success, refresh dismisses the dialog; each failure path
        // dismisses it and shows a toast. All of this happens only while mContext is set.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.getGroupData", groupDataReqBean), new HttpUtil.WrappedSingleCallBack<GroupDataBean>(GroupDataBean.class) {
            @Override
            public void onSuccess(GroupDataBean bean) {
                if (mContext != null) {
                    refresh(getGroupProduct(bean));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mContext != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void getProductCombination() {
        // Sends the same request bean under the combination method, with the same guarded callback
        // handling as getGroupData.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.getProductCombination", groupDataReqBean), new HttpUtil.WrappedSingleCallBack<ProductCombinationBean>(ProductCombinationBean.class) {
            @Override
            public void onSuccess(ProductCombinationBean bean) {
                if (mContext != null) {
                    refresh(getCombinationProduct(bean));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mContext != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null) {
                    loadingProgressDialog.dismiss();
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
