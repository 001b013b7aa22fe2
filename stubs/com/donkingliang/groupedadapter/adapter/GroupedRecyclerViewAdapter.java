// Stand-in for GroupedRecyclerViewAdapter: lays groups out as header, children, footer rows and binds each through the subclass.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * No header, footer or child click listeners are offered here, unlike the library's adapter, which
 * has a setter for each.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = -100, TYPE_FOOTER = -101, TYPE_CHILD = -102;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Redraws the rows of groups [groupStart, groupStart + count). */
    public void notifyGroupRangeChanged(int groupStart, int count) {
        int first = 0;
        int rows = 0;
        for (int group = 0; group < groupStart + count && group < getGroupCount(); group++) {
            int groupRows = getChildrenCount(group) + (hasHeader(group) ? 1 : 0) + (hasFooter(group) ? 1 : 0);
            if (group < groupStart) {
                first += groupRows;
            } else {
                rows += groupRows;
            }
        }
        notifyItemRangeChanged(first, rows);
    }

    /** {group, child} of a row; child is -1 for the group's header and -2 for its footer. */
    private int[] locate(int position) {
        for (int group = 0, count = getGroupCount(); group < count; group++) {
            if (hasHeader(group)) {
                if (position == 0) {
                    return new int[]{group, -1};
                }
                position--;
            }
            int children = getChildrenCount(group);
            if (position < children) {
                return new int[]{group, position};
            }
            position -= children;
            if (hasFooter(group)) {
                if (position == 0) {
                    return new int[]{group, -2};
                }
                position--;
            }
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemCount() {
        int rows = 0;
        for (int group = 0, count = getGroupCount(); group < count; group++) {
            rows += (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
        }
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? TYPE_HEADER : at[1] == -2 ? TYPE_FOOTER : getChildViewType(at[0], at[1]);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == -2) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
        }
    }
}
