/*
 * Feeds a list of StoreBean entries to a ListView-style widget, one row per store showing its
 * brand name and store name. The list starts out null and is supplied later through setList. Row
 * views are recycled, and each row's text views are cached in a ViewHolder kept as the view's tag.
 */
package com.bravovio.shopapp6.adapter.setting;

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
 * 授权门店adapter
 */
public class AuthorizationStoreAdapter extends BaseAdapter {

    private Context context;

    private List<StoreBean> list;

    public AuthorizationStoreAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StoreBean> list) {
        this.list = list;
        // Makes the attached view requery getCount and rebind its visible rows with the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setList is called the list is null, so the adapter reports zero rows instead of
        // touching it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its text views are looked up once and stored in the tag. Recycled rows reuse that holder
        // and skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_authorization_store, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewBrandName = convertView.findViewById(R.id.textViewBrandName);
            viewHolder.textViewStoreName = convertView.findViewById(R.id.textViewStoreName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        StoreBean bean = list.get(position);
        viewHolder.textViewBrandName.setText(bean.getBrandName());
        viewHolder.textViewStoreName.setText(bean.getStoreName());

        return convertView;
    }

    private static class ViewHolder {
        private TextView textViewBrandName;
        private TextView textViewStoreName;
    }

}
