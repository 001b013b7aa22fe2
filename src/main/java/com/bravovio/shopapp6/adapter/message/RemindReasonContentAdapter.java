/*
 * Lists reminder reply contents as rows of tappable text in a RecyclerView, each labelled with its
 * item's name. Tapping a row passes that item's name to OnReasonContentClickListener.
 * setReminderReplyContentList swaps in a new list and refreshes all rows, and a null list shows no
 * rows.
 */
package com.bravovio.shopapp6.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.RemindReplyBean;

import java.util.List;

public class RemindReasonContentAdapter extends RecyclerView.Adapter<RemindReasonContentAdapter.RemindReasonContentViewHolder> {

    private Context context;
    private List<RemindReplyBean.ReminderReplyContent> reminderReplyContentList;
    private OnReasonContentClickListener onReasonContentClickListener;

    public RemindReasonContentAdapter(Context context, List<RemindReplyBean.ReminderReplyContent> reminderReplyContentList,
                                      OnReasonContentClickListener onReasonContentClickListener) {
        this.context = context;
        this.reminderReplyContentList = reminderReplyContentList;
        // Called from every row click without a null check, so it must be supplied.
        this.onReasonContentClickListener = onReasonContentClickListener;
    }

    /**
     * Replaces the reference and redraws; passing null empties the view through getItemCount.
     */
    public void setReminderReplyContentList(List<RemindReplyBean.ReminderReplyContent> reminderReplyContentList) {
        this.reminderReplyContentList = reminderReplyContentList;
        notifyDataSetChanged();
    }

    @Override
    public RemindReasonContentAdapter.RemindReasonContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int iType) {
        View v = LayoutInflater.from(context).
                inflate(R.layout.adapter_reason_content, viewGroup, false);
        return new RemindReasonContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RemindReasonContentAdapter.RemindReasonContentViewHolder viewHolder, final int position) {
        viewHolder.textViewReasonContent.setText(reminderReplyContentList.get(position).getName());
        // A new click listener is set on each bind, replacing the one left from the holder's
        // previous row, so a recycled view reports its current item.
        viewHolder.textViewReasonContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when the click happens, not when the row is bound, so it
                // is read from whatever list the field holds at that moment.
                onReasonContentClickListener.onReasonContentClick(reminderReplyContentList.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() { return (null == reminderReplyContentList) ? 0 : reminderReplyContentList.size();}

    public static class RemindReasonContentViewHolder extends RecyclerView.ViewHolder {

        TextView textViewReasonContent;
        public RemindReasonContentViewHolder(View v) {
            super(v);
            textViewReasonContent = v.findViewById(R.id.textViewReasonContent);
        }
    }

    public interface OnReasonContentClickListener {
        /**
         * Only the name string is passed, not the item.
         */
        void onReasonContentClick(String name);
    }
}
