/*
 * Shows the first level of menu classifications as rows, with an indicator on the selected one.
 * The selection is an index into the list. setList moves it to 0 and fires the listener, and a
 * null or empty list resets it to -1; taps on other rows move it. setSelectIndex redraws all rows
 * before calling OnSelectListener, and calls it only for an index inside the list. The listener
 * must be set before setList to hear about the first selection.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.MenuClassifyBean;

import java.util.List;

public class MenuClassify1Adapter extends RecyclerView.Adapter<MenuClassify1Adapter.ViewHolder> {

    private Context context;
    private List<MenuClassifyBean> list;
    private OnSelectListener listener;

    /**
     * -1 means nothing is selected; it is also the value used for an empty list.
     */
    private int selectIndex = -1;

    public MenuClassify1Adapter(Context context) {
        this.context = context;
    }

    public void setList(List<MenuClassifyBean> list) {
        this.list = list;
        // A non-empty list always selects its first entry, so a previous selection is not kept
        // even when the same classification is present.
        if (list != null && !list.isEmpty()) {
            setSelectIndex(0);
        } else {
            this.selectIndex = -1;
            notifyDataSetChanged();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
        // Out-of-range values are stored and redrawn but not reported. For example, with three
        // items, setSelectIndex(5) shows no indicator and skips the listener, and
        // getSelectedClassify then returns null.
        if (listener != null && selectIndex >= 0 && selectIndex < getItemCount()) {
            listener.onSelect(selectIndex, list.get(selectIndex));
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public MenuClassifyBean getSelectedClassify() {
        if (list != null && selectIndex >=0 && selectIndex < list.size()) {
            return list.get(selectIndex);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_menu_classify1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == selectIndex) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so selected and unselected
            // rows have the same layout.
            holder.indicator.setVisibility(View.INVISIBLE);
        }
        holder.textViewClassifyName.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, since the position given at
                // bind can be out of date after the list changes.
                int position = holder.getLayoutPosition();
                // Tapping the row already selected does nothing, so the listener is not called
                // twice for the same choice.
                if (selectIndex != position) {
                    setSelectIndex(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewClassifyName;
        private View indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewClassifyName = itemView.findViewById(R.id.textViewClassifyName);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

    public interface OnSelectListener {

        void onSelect(int position, MenuClassifyBean bean);
    }
}
