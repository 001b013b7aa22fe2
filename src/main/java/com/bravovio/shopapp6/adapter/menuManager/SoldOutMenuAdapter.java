/*
 * Shows StoreMenuBean rows in a ListView using the menu-management row layout. getView hides that
 * layout's sync, info and lint views once at inflate, then fills name, status and description on
 * every bind. Status 1 gets the in-use label and background and shows the selection marker; any
 * other status gets the stopped look and hides it. A default menu shows a fixed description
 * instead of its own.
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
import com.bravovio.shopapp6.bean.StoreMenuBean;

import java.util.List;

/**
 * The store's menus for sold-out management, shown like the menu list of menu management
 * (name, in use or stopped, description) but without its sync and info actions.
 */
public class SoldOutMenuAdapter extends BaseAdapter {

    private Context context;
    private List<StoreMenuBean> list;

    public SoldOutMenuAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StoreMenuBean> list) {
        // The caller's list is kept as is; null shows no rows.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_menu, parent, false);
            holder = new ViewHolder();
            holder.textViewMenu = convertView.findViewById(R.id.textViewMenu);
            holder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            holder.textViewDescribe = convertView.findViewById(R.id.textViewDescribe);
            holder.imageViewSelected = convertView.findViewById(R.id.imageViewSelected);
            // Hidden once, at inflate; recycled rows keep them hidden, since nothing in getView
            // shows them again.
            convertView.findViewById(R.id.textViewSync).setVisibility(View.GONE);
            convertView.findViewById(R.id.textViewMenuInfo).setVisibility(View.GONE);
            convertView.findViewById(R.id.lint).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreMenuBean bean = list.get(position);
        holder.textViewMenu.setText(bean.getName());
        // Only a menu in use (status 1) can be opened for sold-out settings.
        if (bean.getStatus() == 1) {
            // Each branch sets text, background and marker together, so a recycled row never keeps
            // the previous menu's status.
            holder.textViewStatus.setText(R.string.menu_using);
            holder.textViewStatus.setBackgroundResource(R.drawable.bg_horse_status_using);
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.textViewStatus.setText(R.string.menu_stopping);
            holder.textViewStatus.setBackgroundResource(R.drawable.bg_horse_status_quit);
            holder.imageViewSelected.setVisibility(View.GONE);
        }
        // isIsDefault wins over the menu's own description, even when that is set.
        if (bean.isIsDefault()) {
            holder.textViewDescribe.setText(R.string.default_menu_describe);
        } else {
            holder.textViewDescribe.setText(bean.getDescribe());
        }
        return convertView;
    }

    /**
     * Holds the looked-up views as the row tag, so findViewById runs only at inflate.
     */
    private static class ViewHolder {
        private TextView textViewMenu, textViewStatus, textViewDescribe;
        private ImageView imageViewSelected;
    }
}
