/*
 * Lays out one product and its parts with GroupedRecyclerViewAdapter: there is at most one group,
 * whose header is the product and whose children are productList. setGroup must run before rows
 * bind. It builds two ProductSaleAdapters, one over the product alone and one over the children,
 * and both serve only as row binders through bindRow. The header and child cells share one
 * container layout, into which bindRow places the ProductSaleAdapter row.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sold-out management of one group or combination product: the product itself heads the list,
 * followed by the products it is made of: the group's cells (isGroup, product type 2) or the
 * combination's products, both shown alike. Every row is the product-sale row with its sold-out switch, standard
 * sold-out setting and sync record, bound by ProductSaleAdapter; there is no batch selection here.
 */
public class SoldOutGroupAdapter extends GroupedRecyclerViewAdapter {

    private final Context context;
    private final ProductSaleAdapter.OnProudctClickListener listener;
    private ProductStockBean product;
    private List<ProductStockBean> productList = new ArrayList<>();
    private ProductSaleAdapter headerRowAdapter;
    private ProductSaleAdapter childRowAdapter;

    public SoldOutGroupAdapter(Context context, boolean isGroup, ProductSaleAdapter.OnProudctClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public void setGroup(ProductStockBean product, List<ProductStockBean> productList) {
        this.product = product;
        // A null list becomes empty, so getChildrenCount and getGroupCount never see null.
        this.productList = productList != null ? productList : new ArrayList<ProductStockBean>();
        headerRowAdapter = new ProductSaleAdapter(product != null ? Collections.singletonList(product)
                : Collections.<ProductStockBean>emptyList(), context, listener);
        childRowAdapter = new ProductSaleAdapter(this.productList, context, listener);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        // Example: no product and no children give 0 groups, so nothing binds before setGroup; a
        // product alone gives 1 group with a header and no children.
        return product == null && productList.isEmpty() ? 0 : 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return productList.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // Without a product, the children show with no header row.
        return product != null;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_sold_out_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_sold_out_group;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        bindRow(headerRowAdapter, 0, holder);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        bindRow(childRowAdapter, childPosition, holder);
    }

    private void bindRow(ProductSaleAdapter rowAdapter, int position, BaseViewHolder holder) {
        // The layout's root must be a ViewGroup; its first child, once added, is the row passed
        // back as convertView on later binds.
        ViewGroup container = (ViewGroup) holder.itemView;
        View row = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View bound = rowAdapter.getView(position, row, container);
        if (row == null) {
            container.addView(bound);
        }
        // Hidden after every bind, on new and reused rows alike, because this screen has no batch
        // selection.
        bound.findViewById(R.id.checkBoxProductSelector).setVisibility(View.GONE);
    }
}
