/*
 * Shows settlement figures for each rider: offline-payment count and amount, completed order count
 * and amount, and an optional total cash line. setList swaps in the data and redraws, and a null
 * list shows no rows. Amounts are prefixed with GlobalVariable.currencySymbol, and rows reuse
 * views through a ViewHolder.
 */
package com.bravovio.shopapp6.adapter.horseManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.HorseSettleBean;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.util.List;

/**
 * @description: 骑手结算列表适配器
 */
public class HorseSettleAdapter extends BaseAdapter {

    private List<HorseSettleBean> list;
    private Context context;

    public HorseSettleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws at once.
     */
    public void setList(List<HorseSettleBean> list) {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated, then reused from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_horse_settle, parent, false);
            holder = new ViewHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewUnderLinePayCount = (TextView) convertView.findViewById(R.id.textViewUnderLinePayCount);
            holder.textViewUnderLinePayAmount = (TextView) convertView.findViewById(R.id.textViewUnderLinePayAmount);
            holder.textViewCompleteCount = (TextView) convertView.findViewById(R.id.textViewCompleteCount);
            holder.textViewCompleteAmount = (TextView) convertView.findViewById(R.id.textViewCompleteAmount);
            holder.textViewTotalCash = (TextView) convertView.findViewById(R.id.textViewTotalCash);
            holder.frameLayoutTotalCash = (FrameLayout) convertView.findViewById(R.id.frameLayoutTotalCash);
            holder.viewLint = convertView.findViewById(R.id.viewLint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HorseSettleBean bean = list.get(position);
        holder.textViewName.setText(bean.getHorsemanName());
        // Appending an empty string turns the count into text, so setText gets a string rather
        // than an int taken as a resource id.
        holder.textViewUnderLinePayCount.setText(bean.getUnderlinePayCount() + "");
        // The symbol is joined directly to the amount with no space between them.
        holder.textViewUnderLinePayAmount.setText(GlobalVariable.currencySymbol + bean.getUnderlinePayAmount());
        holder.textViewCompleteCount.setText(bean.getCompleteCount() + "");
        holder.textViewCompleteAmount.setText(GlobalVariable.currencySymbol + bean.getCompleteAmount());
        // A null total hides the cash block and its divider line. Both are shown again otherwise,
        // because a recycled row may have hidden them.
        if (bean.getTotalAmount() == null) {
            holder.frameLayoutTotalCash.setVisibility(View.GONE);
            holder.viewLint.setVisibility(View.GONE);
        } else {
            holder.frameLayoutTotalCash.setVisibility(View.VISIBLE);
            holder.viewLint.setVisibility(View.VISIBLE);
            // getTotalAmount is non-null here, so toString is reached only after the null check.
            holder.textViewTotalCash.setText(GlobalVariable.currencySymbol + bean.getTotalAmount().toString());
        }
        return convertView;
    }

    /**
     * 获取缓存的控件
     */
    private static class ViewHolder {
        private TextView textViewName;
        private TextView textViewUnderLinePayCount;
        private TextView textViewUnderLinePayAmount;
        private TextView textViewCompleteCount;
        private TextView textViewCompleteAmount;
        private TextView textViewTotalCash;
        private FrameLayout frameLayoutTotalCash;
        private View viewLint;
    }

}
