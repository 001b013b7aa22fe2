/*
 * Backs the in-store ordering store list. Each StoreBean shows its brand name and, in full-width
 * parentheses, its store name. The list starts unset and is supplied through setList, which
 * refreshes the view. Until then getCount reports zero, so no rows are requested.
 */
package com.bravovio.shopapp6.adapter.orderinstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreBean;

import java.util.List;

/**
 * 到店点餐适配器
 */
public class StoreListAdapter extends BaseAdapter
{
    private List<StoreBean> list;

    private Context context;

    public StoreListAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Swaps in the new list reference and calls notifyDataSetChanged so the attached list view
     * requeries the count and rebinds its rows; passing null empties the view.
     */
    public void setList(List<StoreBean> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // A list not yet set counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for an unset or empty list; otherwise the position must be in range, or
        // list.get throws.
        return list == null || list.isEmpty() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are row indexes, so they follow list order rather than any store identity.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply while the ListView adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_in_store_store_list, parent, false);

            holder = new ViewHolder();
            holder.textViewBrandName = (TextView) convertView.findViewById(R.id.textViewBrandName);
            holder.textViewStoreName = (TextView) convertView.findViewById(R.id.textViewStoreName);

            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreBean storeBean = list.get(position);

        holder.textViewBrandName.setText(storeBean.getBrandName());
        // For store name "A" the text becomes "（A）".
        holder.textViewStoreName.setText("（" + storeBean.getStoreName() + "）");

        return convertView;
    }

    private static class ViewHolder
    {
        private TextView textViewBrandName;// 品牌名称
        private TextView textViewStoreName; // 店铺名称
    }
}
