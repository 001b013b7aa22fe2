/*
 * Lists platform channels with a selected or unselected icon and tracks one choice by channel id
 * in selectId, not by position. Tapping a row calls setSelectId, which redraws all rows, and
 * getSelected looks that id up in the current list. Because the id survives setList, a new list
 * that holds the same id keeps that channel selected.
 */
package com.bravovio.shopapp6.adapter.menuManage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ConfigInfoBean;

import java.util.List;

public class FromTypeAdapter extends RecyclerView.Adapter<FromTypeAdapter.ViewHolder> {

    private Context context;

    private List<ConfigInfoBean.PlatformChannel> list;

    /**
     * Starts at 0, so a channel whose id is 0 shows as selected before any tap, and getSelected
     * returns it.
     */
    private int selectId = 0;

    public FromTypeAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ConfigInfoBean.PlatformChannel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first channel with a matching id. It returns null when the list
     * is null or nothing matches, for example selectId 7 with ids 1, 2 and 3.
     */
    public ConfigInfoBean.PlatformChannel getSelected() {
        if (list != null) {
            for (ConfigInfoBean.PlatformChannel item : list) {
                if (item.getId() == selectId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Lets callers preset the choice. The id need not exist in the list, and in that case no row
     * shows as selected.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_from_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConfigInfoBean.PlatformChannel item = list.get(position);
        holder.textViewName.setText(item.getName());
        // The icon is set in both branches so a recycled row never keeps the previous row's icon.
        if (item.getId() == selectId) {
            holder.imageViewSelected.setImageResource(R.drawable.time_selectd);
        } else {
            holder.imageViewSelected.setImageResource(R.drawable.time_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectId(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewName;
        private ImageView imageViewSelected;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.textViewName);
            imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
        }
    }
}
