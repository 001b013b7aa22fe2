/*
 * Shows a list of platform channels with a check mark on each channel that will be printed,
 * reading the current choices from ChannelsUtil. The first row stands for all channels and the
 * last row is treated separately; the rows between are keyed by channel id. A tap sends the
 * opposite of the shown state, the channel code and the row position to the listener set through
 * setOnSelectListener.
 */
package com.bravovio.shopapp6.adapter.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.utils.ChannelsUtil;

import java.util.List;

public class PrintChannelAdapter extends RecyclerView.Adapter<PrintChannelAdapter.ChannelViewHolder> {

    private Context context;

    private List<ConfigInfoBean.PlatformChannel> list;

    private OnSelectListener listener;

    public PrintChannelAdapter(Context context, List<ConfigInfoBean.PlatformChannel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_print_channel, parent, false);


        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        ConfigInfoBean.PlatformChannel channel = list.get(position);
        holder.textViewChannel.setText(channel.getName());

        // Code handed to ChannelsUtil and the listener. It is the literal "other" for the last
        // row, and otherwise the channel id as text, so id 12 gives "12".
        String channelCode;
        if (position == getItemCount() - 1) {   //itemCount - 1 是其他
            channelCode = "other";
        } else {
            channelCode = String.valueOf(channel.getId());
        }

        // Rows start out checked. The first row takes ChannelsUtil.isAllPrint, and any other row
        // is unchecked only when its code is in the no-print set.
        boolean isAllPrint = true;
        if (position == 0) {    //第一个item是所有
            isAllPrint = ChannelsUtil.isAllPrint();
        } else {
            if (ChannelsUtil.isNoPrintChannel(channelCode)) {  //是否在不打印的集合中
                isAllPrint = false;
            }
        }
        if (isAllPrint) {
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewSelected.setVisibility(View.GONE);
        }

        // Copies into final locals so the anonymous click listener can capture them.
        boolean finalIsAllPrint = isAllPrint;
        String finalChannelCode = channelCode;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the toggled state: a checked row reports false and an unchecked row
                // reports true. The adapter does not change its own marks; they only update when
                // the row is bound again.
                listener.onSelect(!finalIsAllPrint, finalChannelCode, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView textViewChannel;
        ImageView imageViewSelected;

        public ChannelViewHolder(View view) {
            super(view);
            textViewChannel = view.findViewById(R.id.textViewChannel);
            imageViewSelected = view.findViewById(R.id.imageViewSelected);
        }
    }

    public interface OnSelectListener {
        void onSelect(boolean isSelected, String channelId, int index);
    }

}
