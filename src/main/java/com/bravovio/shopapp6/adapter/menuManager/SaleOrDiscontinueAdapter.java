/*
 * Binds DiscontinueBean rows in a ListView and tracks batch selection in the beans themselves.
 * setList and addAll change the data, setSelectAll marks every bean, and getSelected collects the
 * selected pids. Each of the data-changing calls ends in notifyDataSetChanged, which this class
 * overrides to also tell the listener whether all rows are selected. A tick on a single box
 * updates its bean and reports the same flag without a redraw. The settings and sync-record taps
 * reach the listener only after an AccountPermissionUtil check.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Products with their on-sale/discontinue state. Each row has a selection box for the batch
 * settings, the settings entry and the sync record entry; the selection is kept in the beans
 * (DiscontinueBean.isSelect), and every change of "all selected" is reported to the listener.
 */
public class SaleOrDiscontinueAdapter extends BaseAdapter {

    private Context context;
    private List<DiscontinueBean> list;
    private OnProductClickListener listener;

    public SaleOrDiscontinueAdapter(Context context, OnProductClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list; a null list shows no rows and reports not all selected.
     */
    public void setList(List<DiscontinueBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the backing list when none is set, then appends; a null argument adds nothing but
     * still refreshes and reports.
     */
    public void addAll(List<DiscontinueBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The pids of the selected products, in list order.
     */
    public ArrayList<Integer> getSelected() {
        ArrayList<Integer> pids = new ArrayList<>();
        if (list != null) {
            for (DiscontinueBean bean : list) {
                if (bean.isSelect()) {
                    pids.add(bean.getPid());
                }
            }
        }
        return pids;
    }

    /**
     * On an empty or null list this only refreshes, and the listener then gets false.
     */
    public void setSelectAll(boolean selectAll) {
        if (list != null) {
            for (DiscontinueBean bean : list) {
                bean.setSelect(selectAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * True only for a non-empty list with every product selected.
     */
    private boolean isSelectAll() {
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Example: with 3 beans and 2 selected, the loop stops at the unselected one and returns
        // false.
        for (DiscontinueBean bean : list) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, then the listener hears the select-all state; because
        // setList, addAll and setSelectAll all call this, every data change reports it.
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectAllChange(isSelectAll());
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sale_or_discontinue, parent, false);
            holder = new ViewHolder();
            holder.checkBoxProductSelector = convertView.findViewById(R.id.checkBoxProductSelector);
            holder.textViewProductName = convertView.findViewById(R.id.textViewProductName);
            holder.textViewMemo = convertView.findViewById(R.id.textViewMemo);
            holder.textViewIsSoldOut = convertView.findViewById(R.id.textViewIsSoldOut);
            holder.textViewDiscontinue = convertView.findViewById(R.id.textViewDiscontinue);
            holder.textViewSetting = convertView.findViewById(R.id.textViewSetting);
            holder.textViewSyncRecord = convertView.findViewById(R.id.textViewSyncRecord);
            // These labels are the same on every row, so they are set once when the row is
            // inflated.
            holder.textViewSetting.setText(R.string.settings_sale_or_discontinue);
            holder.textViewSyncRecord.setText(R.string.sync_record);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DiscontinueBean bean = list.get(position);
        holder.textViewProductName.setText(bean.getName());
        holder.textViewMemo.setText(bean.getMemo());
        // A blank memo hides the memo line instead of leaving an empty gap.
        holder.textViewMemo.setVisibility(StringUtils.isBlank(bean.getMemo()) ? View.GONE : View.VISIBLE);
        holder.textViewIsSoldOut.setText(bean.isSoldOut() ? R.string.product_sold_out : R.string.product_on_sale);
        // Discontinued on at least one channel shows as discontinued (red).
        if (bean.isExistDiscontinue()) {
            holder.textViewDiscontinue.setText(R.string.sale_down);
            holder.textViewDiscontinue.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.textViewDiscontinue.setText(R.string.sale_up);
            holder.textViewDiscontinue.setTextColor(context.getResources().getColor(R.color.color_black_text));
        }

        // The old listener goes first, so setting a recycled box does not change another product.
        holder.checkBoxProductSelector.setOnCheckedChangeListener(null);
        holder.checkBoxProductSelector.setChecked(bean.isSelect());
        holder.checkBoxProductSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean holds the selection, so it survives row recycling; the listener gets
                // the select-all state without a full refresh.
                bean.setSelect(isChecked);
                if (listener != null) {
                    listener.onSelectAllChange(isSelectAll());
                }
            }
        });

        holder.textViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check runs at tap time, so a tap without permission reaches no
                // listener.
                if (listener != null && AccountPermissionUtil.canClickProductUpDownEdit(context, true)) {
                    listener.onSettingClick(bean);
                }
            }
        });
        holder.textViewSyncRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && AccountPermissionUtil.canClickProductUpDownSync(context)) {
                    listener.onSyncRecordClick(bean);
                }
            }
        });

        // Run on every bind, not only at inflate, so a recycled row gets the same permission
        // handling as a new one.
        AccountPermissionUtil.canReadProductUpDownEditBatch(holder.checkBoxProductSelector);
        AccountPermissionUtil.canReadProductUpDownEdit(holder.textViewSetting);
        AccountPermissionUtil.canReadProductUpDownSync(holder.textViewSyncRecord);
        return convertView;
    }

    /**
     * Caches the row's views and is stored as the row tag, so findViewById runs only when a row is
     * inflated.
     */
    private static class ViewHolder {
        CheckBox checkBoxProductSelector;
        TextView textViewProductName, textViewMemo, textViewIsSoldOut, textViewDiscontinue;
        TextView textViewSetting, textViewSyncRecord;
    }

    /**
     * onSelectAllChange fires on each data change and each box tick, so it may repeat the same
     * value.
     */
    public interface OnProductClickListener {
        void onSettingClick(DiscontinueBean discontinueBean);

        void onSyncRecordClick(DiscontinueBean discontinueBean);

        void onSelectAllChange(boolean isSelectAll);
    }
}
