/*
 * Shows store rows with the store name and "ID:" followed by the id, and lets the user pick at
 * most one store by tapping its row. The pick is held in mSelectStore and compared by reference,
 * so only that exact object in the current list shows the check mark. Data comes from setList,
 * which replaces the list, or from addList, which appends to it. getSelectStore returns the pick,
 * or null.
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
import com.bravovio.shopapp6.bean.StoreInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadStoreAdapter extends RecyclerView.Adapter<DownloadStoreAdapter.ViewHolder> {

    private Context context;

    private List<StoreInfoBean> mList;

    /**
     * Null means no store is chosen. setList and addList leave it unchanged, so after setList with
     * new objects the old pick stays set but matches no row.
     */
    private StoreInfoBean mSelectStore;

    public DownloadStoreAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<StoreInfoBean> storeList) {
        this.mList = storeList;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list is held, including the object passed earlier to setList, so the
     * caller's list grows too. A null argument causes no redraw; if mList was null, it becomes an
     * empty list without a redraw.
     */
    public void addList(List<StoreInfoBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public StoreInfoBean getSelectStore() {
        return mSelectStore;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_download_menu_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StoreInfoBean bean = mList.get(position);
        holder.textViewStoreName.setText(bean.getStoreName());
        holder.textViewId.setText("ID:" + bean.getStoreId());

        // Identity check rather than equals, so two beans with the same store id are still
        // different picks.
        if (bean == mSelectStore) {
            holder.imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imageViewSelected.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen row clears the pick, and tapping another row moves it. The
                // full redraw hides the old check mark.
                if (bean == mSelectStore) {
                    mSelectStore = null;
                } else {
                    mSelectStore = bean;
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewStoreName, textViewId;
        private ImageView imageViewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewStoreName = itemView.findViewById(R.id.textViewStoreName);
            imageViewSelected = itemView.findViewById(R.id.imageViewSelected);
            textViewId = itemView.findViewById(R.id.textViewId);
        }
    }
}
