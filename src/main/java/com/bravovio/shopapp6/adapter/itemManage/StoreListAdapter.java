/*
 * Lists StoreBean entries as rows showing the brand name and the store name. The data arrives
 * through setList, which replaces the list and redraws. Until then, or after a null list, getCount
 * reports zero rows, so no row is requested.
 */
package com.bravovio.shopapp6.adapter.itemManage;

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

public class StoreListAdapter extends BaseAdapter {

    private Context context;

    private List<StoreBean> list;

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself, so later changes the caller makes to it appear only
     * after another notify.
     */
    public void setList(List<StoreBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place rather than the store.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and its views are cached in a ViewHolder stored as the tag.
        // Recycled rows reuse that holder and only receive new text.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_store_item, parent, false);
            holder = new ViewHolder();
            holder.textViewBrandName = convertView.findViewById(R.id.textViewBrandName);
            holder.textViewStoreName = convertView.findViewById(R.id.textViewStoreName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StoreBean bean = list.get(position);

        holder.textViewBrandName.setText(bean.getBrandName());
        holder.textViewStoreName.setText(bean.getStoreName());

        return convertView;
    }

    private final class ViewHolder {
        private TextView textViewBrandName, textViewStoreName;
    }
}
