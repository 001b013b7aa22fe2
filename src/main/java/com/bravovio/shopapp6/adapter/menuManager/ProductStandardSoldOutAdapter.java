/*
 * Shows the standard items of a product, each with its name and a sold-out toggle. A toggle click
 * does not change the item right away: it records the item and the flipped flag in adapter fields
 * and reports both to the listener. The new state reaches the item and the screen only when
 * refreshDate is called, and then only for the most recently clicked item.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductPropertyBean;

import java.util.List;

public class ProductStandardSoldOutAdapter extends BaseAdapter {
    private Context context;
    private List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemList;
    private OnItemIsSoldOutClickListener onItemIsSoldOutClickListener;

    public ProductStandardSoldOutAdapter(Context context, List<ProductPropertyBean.PropertyItemBean.ItemsBean> itemList, OnItemIsSoldOutClickListener onItemIsSoldOutClickListener) {
        this.context = context;
        this.itemList = itemList;
        this.onItemIsSoldOutClickListener = onItemIsSoldOutClickListener;
    }

    @Override
    public int getCount() {
        // A null item list gives zero rows.
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // This returns null for every position, so code needing the item must read the list given
        // to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) { //如果数据适配器的convertview没有被使用过，直接加载。节省性能不需要重复加载。
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_standard_sold_out, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewStandardName = (TextView) convertView.findViewById(R.id.textViewStandardName);
            viewHolder.textViewIsSoldOut = (TextView) convertView.findViewById(R.id.textViewIsSoldOut);
            viewHolder.imageViewIsSoldOut = (ImageView) convertView.findViewById(R.id.imageViewIsSoldOut);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView reads the item straight from the list, so positions must stay within getCount.
        final ProductPropertyBean.PropertyItemBean.ItemsBean item = itemList.get(position);
        viewHolder.textViewStandardName.setText(item.getName());
        viewHolder.textViewIsSoldOut.setText(item.isSoldOut() ? R.string.product_sold_out : R.string.product_on_sale);
        viewHolder.imageViewIsSoldOut.setImageResource(item.isSoldOut() ? R.drawable.left_close : R.drawable.left_open);
        viewHolder.imageViewIsSoldOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This records a pending change instead of applying it. A second click before
                // refreshDate replaces the first, so only the last click is applied. Example: a
                // sold-out item stores false, and the listener also receives false.
                ProductStandardSoldOutAdapter.this.item = item;
                isSoldOut = !item.isSoldOut();
                onItemIsSoldOutClickListener.onItemIsSoldOutClick(item, !item.isSoldOut());
            }
        });
        return convertView;
    }

    /**
     * This is the clicked item waiting for refreshDate. It is null when nothing is pending.
     */
    private ProductPropertyBean.PropertyItemBean.ItemsBean item;
    /**
     * This is the sold-out value to apply to the pending item.
     */
    private boolean isSoldOut;

    /**
     * This does nothing when no click is pending. Clearing the item afterwards stops a second call
     * from applying the change again or redrawing for nothing.
     */
    public void refreshDate() {
        if (item != null) {
            item.setSoldOut(isSoldOut);
            notifyDataSetChanged();
            item = null;
        }
    }

    public interface OnItemIsSoldOutClickListener {
        void onItemIsSoldOutClick(ProductPropertyBean.PropertyItemBean.ItemsBean item, boolean flag);
    }

    public class ViewHolder {
        TextView textViewStandardName;
        TextView textViewIsSoldOut;
        ImageView imageViewIsSoldOut;
    }
}
