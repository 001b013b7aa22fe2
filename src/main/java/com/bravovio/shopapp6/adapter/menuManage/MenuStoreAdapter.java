/*
 * Adapts a list of stores for a ListView, one row per store with brand name, store name and a
 * setting button. Rows are recycled through convertView, with a ViewHolder kept in the view's tag.
 * A tap on the setting button reaches OnSettingClickListener only if
 * AccountPermissionUtil.canClickMenuManageSetMenu allows it for the context. Every bind also
 * passes the button and its divider to the helper's read-permission check.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.List;

public class MenuStoreAdapter extends BaseAdapter {

    private Context context;
    private List<StoreBean> list;
    private OnSettingClickListener listener;

    public MenuStoreAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StoreBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnSettingClickListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list. It must only be called with
        // positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_menu_store, parent, false);
            holder = new ViewHolder();
            holder.textViewBrandName = convertView.findViewById(R.id.textViewBrandName);
            holder.textViewStoreName = convertView.findViewById(R.id.textViewStoreName);
            holder.textViewSetting = convertView.findViewById(R.id.textViewSetting);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StoreBean bean = list.get(position);
        holder.textViewBrandName.setText(bean.getBrandName());
        holder.textViewStoreName.setText(bean.getStoreName());
        // The listener is replaced on every bind because it captures this row's bean. Without
        // that, a recycled row would open another store.
        holder.textViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountPermissionUtil.canClickMenuManageSetMenu(context)) {
                    if (listener != null) {
                        listener.onSettingClick(bean);
                    }
                }
            }
        });
        // Runs on every bind so a recycled row gets the permission check applied again.
        AccountPermissionUtil.canReadMenuManageSetMenu(holder.textViewSetting, holder.line);
        return convertView;
    }

    private static class ViewHolder {
        private TextView textViewBrandName;
        private TextView textViewStoreName;
        private TextView textViewSetting;
        private View line;
    }

    public interface OnSettingClickListener {
        void onSettingClick(StoreBean bean);
    }

}
