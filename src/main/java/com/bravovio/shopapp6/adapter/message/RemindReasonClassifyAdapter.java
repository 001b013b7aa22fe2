/*
 * Shows reminder reply classifications as a RecyclerView of check boxes, each labelled with its
 * item's name and checked from the item's isCheck flag. When the user toggles a box, the adapter
 * passes the new state, the bound position and the whole list to OnCheckChangeListener, then
 * redraws every row. Each box is rebound from the flags stored in the list, so after a toggle the
 * boxes show whatever the listener left in those flags.
 */
package com.bravovio.shopapp6.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.RemindReplyBean;

import java.util.List;

public class RemindReasonClassifyAdapter extends RecyclerView.Adapter<RemindReasonClassifyAdapter.RemindReasonClassifyViewHolder> {

    private Context context;
    private List<RemindReplyBean.ReminderReplyClassify> replyClassifyList;
    /**
     * Called on every toggle without a null check, so it must be supplied.
     */
    private OnCheckChangeListener onCheckChangeListener;

    public RemindReasonClassifyAdapter(Context context, List<RemindReplyBean.ReminderReplyClassify> reminderReplyClassifyList,
                                       OnCheckChangeListener onCheckChangeListener) {
        this.context = context;
        replyClassifyList = reminderReplyClassifyList;
        this.onCheckChangeListener = onCheckChangeListener;
    }

    @Override
    public RemindReasonClassifyViewHolder onCreateViewHolder(ViewGroup viewGroup, int iType) {
        View v = LayoutInflater.from(context).
                inflate(R.layout.adapter_reason_tag, viewGroup, false);
        return new RemindReasonClassifyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RemindReasonClassifyViewHolder viewHolder, final int position) {
        viewHolder.checkBoxReasonClassify.setText(replyClassifyList.get(position).getName());
        //避免加載復用的問題
        viewHolder.checkBoxReasonClassify.setOnCheckedChangeListener(null);
        // This runs while no listener is attached, so restoring the stored state on a recycled
        // holder cannot fire the callback.
        viewHolder.checkBoxReasonClassify.setChecked(replyClassifyList.get(position).isCheck());
        viewHolder.checkBoxReasonClassify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Reports the position captured when this row was bound, along with the list
                // itself.
                onCheckChangeListener.onCheckChange(isChecked, position, replyClassifyList);
                // A full refresh rebinds every visible row, so any flag the listener changed on
                // other items shows at once, not only on the row that was tapped.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() { return (null == replyClassifyList) ? 0 : replyClassifyList.size();}

    public static class RemindReasonClassifyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBoxReasonClassify;
        public RemindReasonClassifyViewHolder(View v) {
            super(v);
            checkBoxReasonClassify = v.findViewById(R.id.checkBoxReasonClassify);
        }
    }

    public interface OnCheckChangeListener {
        /**
         * Receives the adapter's own list, so the listener can set or clear flags on any item
         * before the refresh.
         */
        void onCheckChange(boolean isCheck, int position, List<RemindReplyBean.ReminderReplyClassify>  replyClassifyList);
    }
}
