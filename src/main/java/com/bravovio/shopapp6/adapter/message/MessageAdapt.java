/*
 * Feeds a list view with one row per MessageList item, showing its text, creation time and
 * operation type name, plus an icon picked from that name. The constructor keeps the context and
 * list and gets the layout inflater once. getView inflates a row only when no recycled view is
 * given and caches its child views in a ViewHolder tag, so later binds skip findViewById. The list
 * is kept as given, and getCount treats a null list as empty.
 */
package com.bravovio.shopapp6.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MessageList;

import java.util.List;

public class MessageAdapt extends BaseAdapter {

    /**
     * Stored by reference, not copied, so changes the caller makes to this list show up on the
     * next redraw.
     */
    private List<MessageList> messageLists;
    private LayoutInflater mInflater;
    private Context mContext;

    public MessageAdapt(Context mContext, List<MessageList> messageLists) {
        this.mContext = mContext;
        this.messageLists = messageLists;
        // Fetched once here so every new row in getView reuses the same inflater.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (messageLists == null) {
            return 0;
        }
        return messageLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes straight into the list, so position must be between 0 and getCount() - 1.
        return messageLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the row is not attached here; the list attaches the returned view
            // itself.
            v = mInflater.inflate(R.layout.item_message_list, null);
            holder.iv_logo = v.findViewById(R.id.iv_logo);
            holder.iv_dot = v.findViewById(R.id.iv_dot);
            holder.tv_title = v.findViewById(R.id.tv_title);
            holder.tv_date = v.findViewById(R.id.tv_date);
            holder.tv_message = v.findViewById(R.id.tv_message);
            // The else branch casts getTag back to ViewHolder, which holds because every view
            // passed back for reuse was built and tagged in this branch.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        MessageList messageList = messageLists.get(position);

        holder.tv_message.setText(messageList.getText());
        holder.tv_date.setText(messageList.getCreateTime());
        // The dot is hidden on every bind, so no row shows it.
        holder.iv_dot.setVisibility(View.GONE);
        holder.tv_title.setText(messageList.getOperationTypeName());
        // Checks run in order, so a name holding both phrases gets icon_remind, and any name
        // matching neither gets icon_complaint; getOperationTypeName must be non-null because
        // contains is called on it.
        if(messageList.getOperationTypeName().contains("提醒")){
            holder.iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_remind));
        }else if(messageList.getOperationTypeName().contains("催单")){
            holder.iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_reminder));

        }else {
            holder.iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_complaint));

        }
        return v;
    }

    private static class ViewHolder {
        ImageView iv_logo;
        ImageView iv_dot;
        TextView tv_title, tv_date, tv_message;
    }
}
