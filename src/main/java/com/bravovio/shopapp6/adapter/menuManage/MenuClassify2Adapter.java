/*
 * Shows the second level of menu classifications. The selected row gets a background drawable and
 * white text, and the others have no background and gray text. Selection is an index into the
 * list, set to 0 on each non-empty setList and to -1 on a null or empty one, and moved by taps on
 * other rows. OnSelectListener is called after the redraw, and only for an index inside the list.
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

public class MenuClassify2Adapter extends RecyclerView.Adapter<MenuClassify2Adapter.ViewHolder> {

    private Context context;
    private List<MenuClassifyBean> list;
    private OnSelectListener listener;

    /**
     * -1 means no row is selected.
     */
    private int selectIndex = -1;

    public MenuClassify2Adapter(Context context) {
        this.context = context;
    }

    /**
     * A non-empty list selects index 0 at once and fires the listener if one is set, so the
     * listener must be set first.
     */
    public void setList(List<MenuClassifyBean> list) {
        this.list = list;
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

    /**
     * Stores and redraws any value. The listener is skipped when the index is negative or past the
     * end, for example -1 after clearing.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
        if (listener != null && selectIndex >= 0 && selectIndex < getItemCount()) {
            listener.onSelect(selectIndex, list.get(selectIndex));
        }
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Returns null when the list is missing or the index is outside it, so callers must check the
     * result before using it.
     */
    public MenuClassifyBean getSelectedClassify() {
        if (list != null && selectIndex >=0 && selectIndex < list.size()) {
            return list.get(selectIndex);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_menu_classify2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Both the background and the text color are set in each branch, because a recycled row
        // may carry the selected style of another position.
        if (position == selectIndex) {
            holder.itemView.setBackgroundResource(R.drawable.bg_classify2);
            // 0xffffffff is opaque white in ARGB.
            holder.textViewClassifyName.setTextColor(0xffffffff);
        } else {
            holder.itemView.setBackground(null);
            holder.textViewClassifyName.setTextColor(context.getResources().getColor(R.color.color_gray_text));
        }
        holder.textViewClassifyName.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current layout position at tap time rather than the position
                // captured at bind.
                int position = holder.getLayoutPosition();
                // Repeated taps on the selected row are ignored, which avoids a redraw and a
                // duplicate callback.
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

        public ViewHolder(View itemView) {
            super(itemView);
            textViewClassifyName = itemView.findViewById(R.id.textViewClassifyName);
        }
    }

    public interface OnSelectListener {

        void onSelect(int position, MenuClassifyBean bean);
    }
}
