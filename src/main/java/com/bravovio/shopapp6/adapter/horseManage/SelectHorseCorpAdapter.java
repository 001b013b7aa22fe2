/*
 * Shows a list of StoreCorp entries, each with a name, a selector image and an optional estimated
 * delivery fee, and keeps the user's picks in an internal selected list. Tapping the selector
 * toggles the entry in multi mode or replaces the selection with it in single mode.
 * notifyDataSetChanged then redraws every row, so each selector's state is worked out again from
 * that list. The caller reads the result through getSelected.
 */
package com.bravovio.shopapp6.adapter.horseManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHorseCorpAdapter extends BaseAdapter {

    private Context context;

    private List<StoreCorp> list;

    /**
     * Fixed at construction; true lets several entries be selected at once, false keeps at most
     * one.
     */
    private boolean isMulti;

    /**
     * Membership here drives each row's selector state. The checks use contains and remove, so
     * they rely on StoreCorp's equals.
     */
    private List<StoreCorp> selected = new ArrayList<>();

    public SelectHorseCorpAdapter(Context context, boolean isMulti, List<StoreCorp> list) {
        this.context = context;
        this.list = list;
        this.isMulti = isMulti;
    }

    /**
     * Returns the live field, so changes the caller makes to it show on the next redraw.
     */
    public List<StoreCorp> getSelected() {
        return selected;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_horse_corp, parent, false);
            holder = new ViewHolder();
            holder.textViewName = convertView.findViewById(R.id.textViewName);
            holder.imageViewSelector = convertView.findViewById(R.id.imageViewSelector);
            holder.textViewDeliveryFee = convertView.findViewById(R.id.textViewDeliveryFee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StoreCorp bean = list.get(position);

        // Set on every bind, because a recycled row may still show the state of the entry it
        // displayed before.
        holder.imageViewSelector.setSelected(selected.contains(bean));
        holder.imageViewSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi mode a tap flips membership. For example, with A selected, tapping B
                // gives [A, B], and tapping A again gives [B].
                if (isMulti) {
                    if (selected.contains(bean)) {
                        selected.remove(bean);
                    } else {
                        selected.add(bean);
                    }
                    notifyDataSetChanged();
                } else {
                    // In single mode, tapping the entry already chosen does nothing, so the
                    // selection cannot be emptied by tapping. Tapping another entry swaps it in.
                    if (!selected.contains(bean)) {
                        selected.clear();
                        selected.add(bean);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        holder.textViewName.setText(bean.getName());
        // The preference defaults to true, so the fee line shows unless it has been turned off.
        if (SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)) {
            holder.textViewDeliveryFee.setVisibility(View.VISIBLE);
            // A null or empty fee gets a fixed message instead of a formatted amount with the
            // currency symbol.
            if (TextUtils.isEmpty(bean.getDeliveryFee())) {
                holder.textViewDeliveryFee.setText(context.getString(R.string.calculation_is_not_supported));
            } else {
                holder.textViewDeliveryFee.setText(context.getString(R.string.expected_delivery_fee,
                        GlobalVariable.currencySymbol, bean.getDeliveryFee()));
            }
        } else {
            holder.textViewDeliveryFee.setVisibility(View.GONE);
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView textViewName;
        private ImageView imageViewSelector;
        private TextView textViewDeliveryFee;
    }
}
