/*
 * Lists available riders with their current and completed order counts and lets one be chosen. The
 * chosen rider's id is kept in selectId. Tapping a selector stores that id and redraws, so the
 * selector whose bean id matches shows as selected, and getSelectId returns that id.
 */
package com.bravovio.shopapp6.adapter.horseManage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.AvailableHorseBean;

import java.util.List;

/**
 * @description: 切换当前骑手列表适配器
 */
public class SelectHorseAdapter extends BaseAdapter {

    private List<AvailableHorseBean> list;
    private Context context;
    /**
     * Starts at 0, so no row shows selected unless a rider has id 0; setList does not reset it.
     */
    private int selectId;

    public SelectHorseAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<AvailableHorseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的id
     * @return
     */
    public int getSelectId() {
        return selectId;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_horse, parent, false);
            holder = new ViewHolder();
            holder.lint = convertView.findViewById(R.id.lint);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.imageViewSelector = (ImageView) convertView.findViewById(R.id.imageViewSelector);
            holder.textViewCurrentNumber = (TextView) convertView.findViewById(R.id.textViewCurrentNumber);
            holder.textViewCompleteNumber = (TextView) convertView.findViewById(R.id.textViewCompleteNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top divider is hidden on the first row only, so lines appear just between rows.
        holder.lint.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        final AvailableHorseBean bean = list.get(position);
        // Selection is matched by rider id rather than position, so it follows the rider if the
        // list order changes.
        holder.imageViewSelector.setSelected(selectId == bean.getId());
        holder.imageViewSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the single id unselects the previous rider once the redraw rebinds
                // every visible row.
                selectId = bean.getId();
                notifyDataSetChanged();
            }
        });
        holder.textViewName.setText(bean.getHorsemanName());
        // Counts are joined with an empty string so setText gets text, not a resource id.
        holder.textViewCurrentNumber.setText(bean.getCurrentDeliveryOrdersQuantity() + "");
        holder.textViewCompleteNumber.setText(bean.getCompleteOrderQuantity() + "");
        return convertView;
    }

    /**
     * 获取缓存的控件
     */
    private static class ViewHolder {
        private View lint;
        private TextView textViewName;
        private ImageView imageViewSelector;
        private TextView textViewCurrentNumber;
        private TextView textViewCompleteNumber;
    }

}
