/*
 * Shows one row per channel of a product's listing status. Each row has the channel name resolved
 * from its channel type, an on-sale or discontinued label, and optional lines for the scheduled up
 * time, down time and reason. setList supplies the items and triggers the redraw, and getCount
 * treats a null list as empty. An optional line is hidden instead of showing only its label.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class DiscontinueItemAdapter extends BaseAdapter {

    private Context context;
    private List<DiscontinueBean.Item> list;

    public DiscontinueItemAdapter(Context context) {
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

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setList(List<DiscontinueBean.Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_discontinue_item, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewChannel = (TextView) view.findViewById(R.id.textViewChannel);
            holder.textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
            holder.textViewUpTime = (TextView) view.findViewById(R.id.textViewUpTime);
            holder.textViewDownTime = (TextView) view.findViewById(R.id.textViewDownTime);
            holder.textViewReason = (TextView) view.findViewById(R.id.textViewReason);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rewritten on each bind, including visibility, so a recycled row never
        // keeps a line from an earlier item.
        DiscontinueBean.Item item = list.get(i);
        holder.textViewChannel.setText(ChannelsUtil.getChannelNameForId(item.getChannelType()));
        holder.textViewStatus.setText(context.getString(item.isDiscontinue() ? R.string.sale_down : R.string.sale_up));
        // Each text is the label, a full-width colon and the value. It is set even when the value
        // is blank, because the visibility lines below hide such rows.
        holder.textViewUpTime.setText(context.getString(R.string.advance_up_time) + "：" + item.getUpTime());
        holder.textViewDownTime.setText(context.getString(R.string.advance_down_time) + "：" + item.getDownTime());
        holder.textViewReason.setText(context.getString(R.string.down_reason) + "：" + item.getReason());
        // For example, an item with a blank up time and a set down time shows only the down time
        // line. The channel and status lines are always shown.
        holder.textViewUpTime.setVisibility(StringUtils.isBlank(item.getUpTime()) ? View.GONE : View.VISIBLE);
        holder.textViewDownTime.setVisibility(StringUtils.isBlank(item.getDownTime()) ? View.GONE : View.VISIBLE);
        holder.textViewReason.setVisibility(StringUtils.isBlank(item.getReason()) ? View.GONE : View.VISIBLE);
        return view;
    }

    private static class ViewHolder {
        TextView textViewChannel, textViewStatus, textViewUpTime, textViewDownTime, textViewReason;
    }
}
