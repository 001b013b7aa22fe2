/*
 * Lists store menus with a name, a using or stopped status badge, a description, and two action
 * buttons for sync and menu info. Button taps go to the one OnMenuClickListener set through
 * setOnSyncClickListener, with the row's StoreMenuBean; with no listener, taps are ignored. Two
 * AccountPermissionUtil checks decide whether the divider between the buttons stays.
 * getMenuCategoryId reports only the category held by the first menu.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreMenuBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private List<StoreMenuBean> list;
    /**
     * Receives both kinds of button click, even though it is set through setOnSyncClickListener.
     */
    private OnMenuClickListener listener;

    public MenuAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StoreMenuBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnSyncClickListener(OnMenuClickListener listener) {
        this.listener = listener;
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

    @SuppressLint("InflateParams")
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
            holder.textViewSync = convertView.findViewById(R.id.textViewSync);
            holder.lint = convertView.findViewById(R.id.lint);
            holder.textViewMenuInfo = convertView.findViewById(R.id.textViewMenuInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every view below is set in both branches of each check, since the row may be recycled
        // from a menu with a different status.
        final StoreMenuBean bean = list.get(position);

        holder.textViewMenu.setText(bean.getName());
        // Status 1 shows the using badge and the check mark. Any other value, such as 0 or a
        // negative number, shows the stopped badge and hides the mark.
        if (bean.getStatus() == 1) {
            holder.textViewStatus.setText(R.string.menu_using);
            holder.textViewStatus.setBackgroundResource(R.drawable.bg_horse_status_using);
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.textViewStatus.setText(R.string.menu_stopping);
            holder.textViewStatus.setBackgroundResource(R.drawable.bg_horse_status_quit);
            holder.imageViewSelected.setVisibility(View.GONE);
        }

        // Default menus show a fixed description instead of their own text.
        if (bean.isIsDefault()) {
            holder.textViewDescribe.setText(R.string.default_menu_describe);
        } else {
            holder.textViewDescribe.setText(bean.getDescribe());
        }

        // Listeners are attached again on every bind so they capture this row's bean, not the bean
        // a recycled view showed earlier.
        holder.textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSyncClick(bean);
                }
            }
        });
        holder.textViewMenuInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuInfoClick(bean);
                }
            }
        });

        // Each check is given the button view it concerns. The divider is hidden only when both
        // checks return false, and it stays when either returns true.
        boolean hasAuthSync = AccountPermissionUtil.canReadMenuManageSetMenuSync(holder.textViewSync);
        boolean hasAuthMenuInfo = AccountPermissionUtil.canReadMenuManageSetMenuInfo(holder.textViewMenuInfo);
        if (!hasAuthSync && !hasAuthMenuInfo) {
            holder.lint.setVisibility(View.GONE);
        } else {
            holder.lint.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns the first menu's category id, or 0 when the list is null or empty, so 0 can also
     * mean there are no menus.
     */
    public int getMenuCategoryId() {
        if (list != null && !list.isEmpty()) {
            return list.get(0).getCategoryId();
        }
        return 0;
    }

    private static class ViewHolder {
        private TextView textViewMenu, textViewStatus;
        private TextView textViewDescribe, textViewSync, textViewMenuInfo;
        private ImageView imageViewSelected;
        private View lint;
    }

    /**
     * Callbacks receive the bean of the tapped row; the adapter does nothing else on a tap.
     */
    public interface OnMenuClickListener {
        void onSyncClick(StoreMenuBean bean);

        void onMenuInfoClick(StoreMenuBean bean);
    }
}
