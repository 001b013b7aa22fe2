package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravovio.shopapp6.bean.ProductStockBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a menu classify for sold-out management. Each row is the product-sale row
 * (sold-out switch, standard sold-out setting, sync record, selection box for the batch actions),
 * bound by a ProductSaleAdapter over the same list; tapping a group or combination product
 * (type 2 or 3) reports it to the item listener.
 */
public class SoldOutMenuProductAdapter extends RecyclerView.Adapter<SoldOutMenuProductAdapter.ViewHolder> {

    private final Context context;
    private final ProductSaleAdapter.OnProudctClickListener listener;
    private List<ProductStockBean> list;
    private ProductSaleAdapter rowAdapter;
    private OnItemClickListener onItemClickListener;

    /**
     * No rows exist until setList creates the row adapter. getItemCount is 0 until then, so
     * binding never reaches a null adapter.
     */
    public SoldOutMenuProductAdapter(Context context, ProductSaleAdapter.OnProudctClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list, so selections set in the rows are visible in getList.
     */
    public void setList(List<ProductStockBean> list) {
        // A new row adapter is built over the same list for every setList.
        this.list = list;
        rowAdapter = new ProductSaleAdapter(list, context, listener);
        notifyDataSetChanged();
    }

    /**
     * Appends into the list already set and does not rebuild the row adapter. With no list yet, an
     * empty one is set first.
     */
    public void addList(List<ProductStockBean> list) {
        if (this.list == null) {
            setList(new ArrayList<ProductStockBean>());
        }
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<ProductStockBean> getList() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only an empty container is made here. The row itself is inflated by the row adapter on
        // the first bind.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // The existing row is reused as the convert view. It is added only when fresh, so the
        // container keeps exactly one row.
        View row = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View bound = rowAdapter.getView(position, row, container);
        if (row == null) {
            container.addView(bound);
        }
        final ProductStockBean bean = list.get(position);
        // Replaced on every bind, so a recycled container reports its current product, not an
        // earlier one.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only group (2) and combination (3) products open further. Taps on other products
                // are ignored.
                if (onItemClickListener != null && (bean.getType() == 2 || bean.getType() == 3)) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ProductStockBean bean);
    }
}
