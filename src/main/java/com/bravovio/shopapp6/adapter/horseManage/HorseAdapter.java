/*
 * Shows riders with name, phone and a working or quit status, and lets each row be toggled as
 * selected. Selection lives in each HorseBean, so getSelected reads it back as ids from the same
 * list the rows show. setList replaces that list and addAll appends to it.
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
import com.bravovio.shopapp6.bean.HorseBean;

import java.util.ArrayList;
import java.util.List;

public class HorseAdapter extends BaseAdapter {

    /**
     * Stays null until setList or addAll is called; getCount treats null as no rows.
     */
    private List<HorseBean> list;
    private Context context;

    public HorseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself, so later addAll calls append to the caller's list.
     */
    public void setList(List<HorseBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use; a null cList adds nothing and skips the refresh.
     */
    public void addAll(List<HorseBean> cList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (cList != null) {
            list.addAll(cList);
            notifyDataSetChanged();
        }
    }

    public List<HorseBean> getList() {
        return list;
    }

    /**
     * 获取勾选的id
     *
     * @return
     */
    public List<Integer> getSelected() {
        // Ids come back in list order; an unset or empty list gives an empty result.
        List<Integer> data = new ArrayList<>();
        if (list != null) {
            for (HorseBean bean : list) {
                if (bean.isSelect()) {
                    data.add(bean.getId());
                }
            }
        }
        return data;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_horse, parent, false);
            holder = new ViewHolder();
            holder.imageViewSelected = (ImageView) convertView.findViewById(R.id.imageViewSelected);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
            holder.imageViewSelector = (ImageView) convertView.findViewById(R.id.imageViewSelector);
            holder.textViewMobile = (TextView) convertView.findViewById(R.id.textViewMobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can capture this row's bean.
        final HorseBean bean = list.get(position);
        holder.imageViewSelected.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        holder.imageViewSelector.setSelected(bean.isSelect());
        // Tapping flips the bean's own flag and redraws, so both the check mark and the selector
        // icon follow it.
        holder.imageViewSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setSelect(!bean.isSelect());
                notifyDataSetChanged();
            }
        });
        holder.textViewName.setText(bean.getHorsemanName());
        holder.textViewMobile.setText(bean.getHorsemanPhone());
        // Status 1 shows the working text and background; every other value shows quit.
        holder.textViewStatus.setText(context.getString(bean.getStatus() == 1 ? R.string.horse_using : R.string.horse_quit));
        holder.textViewStatus.setBackgroundResource(bean.getStatus() == 1 ? R.drawable.bg_horse_status_using : R.drawable.bg_horse_status_quit);
        return convertView;
    }

    /**
     * 获取缓存的控件
     */
    private static class ViewHolder {
        private ImageView imageViewSelected;
        private TextView textViewName;
        private TextView textViewMobile;
        private TextView textViewStatus;
        private ImageView imageViewSelector;
    }

}
