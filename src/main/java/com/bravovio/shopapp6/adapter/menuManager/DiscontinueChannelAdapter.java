/*
 * Lists platform channels by name in a ListView. setList swaps in the caller's list and refreshes,
 * and getView reuses the inflated row, keeping its TextView directly as the row's tag instead of a
 * holder object.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ConfigInfoBean;

import java.util.List;

/**
 * Channels to pick for on-sale/discontinue settings: one row per channel name; the screen opens
 * the channel's menu when a row is tapped.
 */
public class DiscontinueChannelAdapter extends BaseAdapter {

    private List<ConfigInfoBean.PlatformChannel> list;
    private Context context;

    public DiscontinueChannelAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept, not copied; changes to it show after the next refresh.
     */
    public void setList(List<ConfigInfoBean.PlatformChannel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list means no rows yet, so getItem and getView are not reached for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TextView textViewChannel;
        if (view == null) {
            // The channel row of the multi-select list, without its checkbox.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_channel, viewGroup, false);
            view.findViewById(R.id.cbxSelect).setVisibility(View.GONE);
            textViewChannel = (TextView) view.findViewById(R.id.textViewChannel);
            view.setTag(textViewChannel);
        } else {
            textViewChannel = (TextView) view.getTag();
        }
        // Set on every bind, since a recycled row still shows the previous channel's name.
        textViewChannel.setText(list.get(position).getName());
        return view;
    }
}
