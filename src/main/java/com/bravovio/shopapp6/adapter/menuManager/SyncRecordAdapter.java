/*
 * Binds a list of SyncBean records to list rows, inflating adapter_sync_record only when no
 * recycled row exists and caching its views in a ViewHolder kept in the row's tag. Callers fill it
 * through setList or addList, which redraw the list. Taps on the two action buttons go to a single
 * OnViewClickListener along with the tapped view and that row's record. getView picks the status
 * text and color from syncRs and shows the action bar only for unhandled failures.
 */
package com.bravovio.shopapp6.adapter.menuManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.SyncBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Sync records: operation, result, channel and store, remark and time. A failed record that is
 * not handled yet (syncRs 2) offers "sync again" and "ignore", reported with the tapped view.
 */
public class SyncRecordAdapter extends BaseAdapter {

    private Context context;
    private List<SyncBean> list;
    /**
     * Optional; while it is null, button taps do nothing.
     */
    private OnViewClickListener listener;

    public SyncRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself rather than a copy, so later addList calls append into
     * the caller's list; a null list shows zero rows.
     */
    public void setList(List<SyncBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a page of records. A null page leaves the rows untouched and skips the redraw. A
     * missing backing list is created first, so the first page can also come through here.
     */
    public void addList(List<SyncBean> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<SyncBean> getList() {
        return list;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are positions, so they shift when earlier records are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder stored in a recycled row's tag spares the repeated view lookups on every
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sync_record, parent, false);
            holder = new ViewHolder();
            holder.textViewSyncOperate = convertView.findViewById(R.id.textViewSyncOperate);
            holder.textViewStatus = convertView.findViewById(R.id.textViewStatus);
            holder.textViewName = convertView.findViewById(R.id.textViewName);
            holder.textViewOperateRemark = convertView.findViewById(R.id.textViewOperateRemark);
            holder.textViewSyncTime = convertView.findViewById(R.id.textViewSyncTime);
            holder.linearLayoutBottom = convertView.findViewById(R.id.linearLayoutBottom);
            holder.textViewSyncAgain = convertView.findViewById(R.id.textViewSyncAgain);
            holder.textViewIgnore = convertView.findViewById(R.id.textViewIgnore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SyncBean bean = list.get(position);
        holder.textViewSyncOperate.setText(bean.getSyncTypeName());
        // syncRs 1 and 3 set the normal text color and 2 sets red; any other value only clears the
        // text.
        switch (bean.getSyncRs()) {
            case 1:
                holder.textViewStatus.setText(R.string.sync_success);
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.color_black_text));
                break;
            case 2:
                holder.textViewStatus.setText(R.string.sync_failure);
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 3:
                holder.textViewStatus.setText(R.string.in_the_sync);
                holder.textViewStatus.setTextColor(context.getResources().getColor(R.color.color_black_text));
                break;
            default:
                holder.textViewStatus.setText("");
                break;
        }
        // Joins channel and store with two spaces and drops whichever part is missing: channel "A"
        // with store "S" gives "A  S", no channel with store "S" gives "S", and an empty store
        // leaves just "A".
        String name = bean.getFromTypeName() == null ? "" : bean.getFromTypeName();
        if (bean.getStoreName() != null && !bean.getStoreName().isEmpty()) {
            name = name.isEmpty() ? bean.getStoreName() : name + "  " + bean.getStoreName();
        }
        holder.textViewName.setText(name);
        holder.textViewOperateRemark.setText(bean.getOpRemark());
        holder.textViewSyncTime.setText(bean.getOpTime());

        // As on the record's own screen: only an unhandled failure can be retried or ignored.
        holder.linearLayoutBottom.setVisibility(bean.getSyncRs() == 2 && !bean.isHandle() ? View.VISIBLE : View.GONE);
        // A fresh listener is built on every bind, so a recycled row reports the record now at its
        // position, not the one it showed before. Both buttons share it, and the receiver tells
        // them apart by the view.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClick(v, bean);
                }
            }
        };
        holder.textViewSyncAgain.setOnClickListener(onClickListener);
        holder.textViewIgnore.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused through the row's tag.
     */
    private static class ViewHolder {
        TextView textViewSyncOperate, textViewStatus, textViewName, textViewOperateRemark, textViewSyncTime;
        TextView textViewSyncAgain, textViewIgnore;
        View linearLayoutBottom;
    }

    /**
     * Receives the tapped button view and the record of its row.
     */
    public interface OnViewClickListener {
        void onViewClick(View view, SyncBean bean);
    }
}
