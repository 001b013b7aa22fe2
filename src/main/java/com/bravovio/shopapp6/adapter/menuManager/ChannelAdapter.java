/*
 * Lists platform channels with a checkbox each and keeps the set the user has ticked. setList
 * supplies the channels and setSelected supplies preselected ones. Each checkbox click toggles its
 * channel in the selected list and redraws. getSelected hands back that same live list for the
 * caller to read. Membership tests rely on the channel bean's equals.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    private List<ConfigInfoBean.PlatformChannel> list;
    /**
     * This list starts empty and is never replaced, so a reference obtained from getSelected keeps
     * tracking later ticks.
     */
    private List<ConfigInfoBean.PlatformChannel> selected = new ArrayList<>();
    private Context context;

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    public void setList(List<ConfigInfoBean.PlatformChannel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current selection instead of replacing it. A null argument is ignored and
     * causes no redraw.
     */
    public void setSelected(List<ConfigInfoBean.PlatformChannel> list) {
        if (list != null) {
            selected.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<ConfigInfoBean.PlatformChannel> getSelected() {
        return selected;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_channel, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewChannel = (TextView) view.findViewById(R.id.textViewChannel);
            holder.cbxSelect = (CheckBox) view.findViewById(R.id.cbxSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ConfigInfoBean.PlatformChannel bean = list.get(position);
        holder.textViewChannel.setText(bean.getName());
        // The checked state is set from selected on every bind, because a recycled row may have
        // shown a different channel before.
        holder.cbxSelect.setChecked(selected.contains(bean));
        holder.cbxSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.contains(bean)) {
                    selected.remove(bean);
                } else {
                    selected.add(bean);
                }
                notifyDataSetChanged();
            }
        });
        // Runs on every bind with this channel's id, so the permission helper is applied again to
        // a recycled checkbox for its current channel.
        AccountPermissionUtil.canClickProductUpDownFromType(context, bean.getId(), false, holder.cbxSelect);
        return view;
    }

    private static class ViewHolder {
        TextView textViewChannel;
        CheckBox cbxSelect;
    }
}
