// Stand-in for GroupedRecyclerViewAdapter's BaseViewHolder: finds views by id (cached) and sets them.
package com.donkingliang.groupedadapter.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        this.<TextView>get(id).setText(text);
    }

    public void setText(int id, int stringId) {
        this.<TextView>get(id).setText(stringId);
    }

    public void setTextColor(int id, int color) {
        this.<TextView>get(id).setTextColor(color);
    }

    public void setBackgroundRes(int id, int drawableId) {
        get(id).setBackgroundResource(drawableId);
    }

    public void setVisible(int id, boolean visible) {
        get(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
