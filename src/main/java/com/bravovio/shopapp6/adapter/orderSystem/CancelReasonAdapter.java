/*
 * Lists groups of cancel reasons, each row showing the group name above a nested grid of
 * sub-reasons. The grid's column count is the screen width in dp divided by 180. Picking a
 * sub-reason clears the isSelected flag in every group, sets it on the picked one and redraws the
 * list, so at most one sub-reason is selected across all groups. The selection lives in the
 * CancelReason objects passed to the constructor, which this adapter changes in place.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CancelReason;
import com.bravovio.shopapp6.utils.WindowManagerUtil;
import com.bravovio.shopapp6.view.ExStaggeredGridLayoutManager;

import java.util.List;

public class CancelReasonAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CancelReason> reasons;


    public CancelReasonAdapter(Context mContext, List<CancelReason> reasons) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because it is read here without a
        // check.
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v;
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_cancel_reason, null);
            holder.lv_smallreason = (RecyclerView) v.findViewById(R.id.lv_smallreason);
            holder.tv_name = (TextView) v.findViewById(R.id.tv_name);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            v = view;
        }
        CancelReason reason = reasons.get(position);
        holder.tv_name.setText(reason.name);




        // A new layout manager and sub-adapter are made on each bind, so the nested grid always
        // reflects the current isSelected flags after notifyDataSetChanged.
        holder.lv_smallreason.setLayoutManager(new ExStaggeredGridLayoutManager(getRecyclerViewColumnNum(), StaggeredGridLayoutManager.VERTICAL));
        // In the callback, position1 is used as the group index and position2 as the index within
        // that group's sub-reasons.
        SmallCancelReasonAdapter adapter = new SmallCancelReasonAdapter(reason.smallCancelReasons, position, new SmallCancelReasonAdapter.OnItemSelectedListener() {
            @Override
            public void onSelected(int position1, int position2) {
                // The first pass clears every flag in every group, which is what keeps the
                // selection single across groups.
                for (int i = 0; i < reasons.size(); i++) {
                    for (int j = 0; j < reasons.get(i).smallCancelReasons.size(); j++) {
                        reasons.get(i).smallCancelReasons.get(j).isSelected=false;
                    }
                }

                // The second pass sets just the matching pair; for example (1, 2) marks the third
                // sub-reason of the second group, while indices out of range leave nothing
                // selected.
                for (int i = 0; i < reasons.size(); i++) {
                    for (int j = 0; j < reasons.get(i).smallCancelReasons.size(); j++) {
                        if(i==position1){
                            if(position2==j){
                                reasons.get(i).smallCancelReasons.get(j).isSelected=true;

                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
        holder.lv_smallreason.setAdapter(adapter);



        return v;
    }

    private int getRecyclerViewColumnNum() {
        // Integer division drops the remainder: a 360 dp wide screen gives 2 columns and 540 dp
        // gives 3.
        return WindowManagerUtil.getScreenWidthInDP(mContext) / 180;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private RecyclerView lv_smallreason;
    }

}
