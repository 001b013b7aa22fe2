/*
 * Binds a mixed list of notification settings into a RecyclerView, one row per entry, and reports
 * check-box changes back through OnSelectionCheckListener by row index. Print entries show at most
 * one box, for printing. Ring entries show a ring box and a message-notify box. When
 * supportSetting is false the boxes show their stored state but cannot be toggled, and no
 * callbacks are attached.
 */
package com.bravovio.shopapp6.adapter.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.NoticePrintSettings;
import com.bravovio.shopapp6.bean.NoticeRingSetting;

import java.util.List;

/**
 * 通知配置
 */
public class NoticeConfigAdapter extends RecyclerView.Adapter<NoticeConfigAdapter.NoticeConfigViewHolder> {

    /**
     * Untyped list holding NoticePrintSettings and NoticeRingSetting objects; onBindViewHolder
     * tells them apart with instanceof.
     */
    private List list;

    private Context context;

    private OnSelectionCheckListener onSelectionCheckListener;

    private boolean supportSetting;

    /**
     * Defaults supportSetting to true, so rows are editable.
     */
    public NoticeConfigAdapter(Context context, List list, OnSelectionCheckListener onSelectionCheckListener) {
        this(context, list, onSelectionCheckListener, true);
    }

    public NoticeConfigAdapter(Context context, List list, OnSelectionCheckListener onSelectionCheckListener, boolean supportSetting) {
        this.list = list;
        this.context = context;
        this.onSelectionCheckListener = onSelectionCheckListener;
        this.supportSetting = supportSetting;
    }

    /**
     * Swaps the backing list without any notify call, so the RecyclerView keeps showing the old
     * rows until the caller notifies it.
     */
    public void setList(List list) {
        this.list = list;
    }


    @NonNull
    @Override
    public NoticeConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_notice_config, parent, false);
        return new NoticeConfigViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeConfigViewHolder holder, int position) {
        // Listeners are cleared before setChecked runs because a recycled holder still carries the
        // previous row's listener. Without this, restoring the stored state would fire a callback
        // with the old position.
        holder.checkBoxSelection.setOnCheckedChangeListener(null);
        holder.checkBoxSelection2.setOnCheckedChangeListener(null);
        if (list.get(position) instanceof NoticePrintSettings) {
            NoticePrintSettings settings = (NoticePrintSettings) list.get(position);
            holder.textViewNoticeName.setText(settings.getName());
            holder.checkBoxSelection2.setVisibility(View.GONE);
            // A print entry shows its box only when isPrintBox is true; otherwise the box is GONE
            // and its checked state is left untouched.
            if (settings.isPrintBox()) {
                holder.checkBoxSelection.setChecked(settings.isPrintBoxTick());
                holder.checkBoxSelection.setText(R.string.notice_print_setting);
                holder.checkBoxSelection.setVisibility(View.VISIBLE);
            } else {
                holder.checkBoxSelection.setVisibility(View.GONE);
            }

        } else if (list.get(position) instanceof NoticeRingSetting) {

            NoticeRingSetting setting = (NoticeRingSetting) list.get(position);
            holder.textViewNoticeName.setText(setting.getName());
            holder.checkBoxSelection.setText(R.string.notice_ring_setting);
            holder.checkBoxSelection2.setText(R.string.notice_ring_notice);
            holder.checkBoxSelection.setChecked(setting.isRingBoxTick());
            holder.checkBoxSelection2.setChecked(setting.isMessageNotify());

            // For an entry whose oid is 35 the ring box is INVISIBLE rather than GONE, so it still
            // takes up its space and the message-notify box stays where it is.
            if (setting.getOid() == 35) {
                holder.checkBoxSelection.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBoxSelection.setVisibility(View.VISIBLE);
            }
        }

        // The listeners capture this bind's position as the index they report. For example,
        // toggling the second box on row 2 calls onSelection2Click(2, isChecked).
        if (supportSetting) {
            holder.checkBoxSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSelectionCheckListener.onSelection1Click(position, isChecked);
                }
            });

            holder.checkBoxSelection2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSelectionCheckListener.onSelection2Click(position, isChecked);
                }
            });
        } else {
            // With settings disabled, the boxes cannot be clicked and keep the null listeners set
            // above, so no change reaches onSelectionCheckListener.
            holder.checkBoxSelection.setClickable(false);
            holder.checkBoxSelection2.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class NoticeConfigViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewNoticeName;

        private CheckBox checkBoxSelection;

        private CheckBox checkBoxSelection2;

        public NoticeConfigViewHolder(@NonNull View view) {
            super(view);
            textViewNoticeName = view.findViewById(R.id.textViewNoticeName);
            checkBoxSelection = view.findViewById(R.id.checkBoxSelection);
            checkBoxSelection2 = view.findViewById(R.id.checkBoxSelection2);
        }
    }

    /**
     * Callback for box toggles, where index is the adapter position at bind time and isChecked is
     * the new state.
     */
    public interface OnSelectionCheckListener {
        void onSelection1Click(int index, boolean isChecked);

        void onSelection2Click(int index, boolean isChecked);
    }
}
