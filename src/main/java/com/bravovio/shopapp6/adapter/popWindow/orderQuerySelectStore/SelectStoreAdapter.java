/*
 * Lists StoreBean entries as single-choice rows in an order-query popup, using the same row layout
 * as the source-type list but without a checkbox. Items are held by ArrayAdapter. Tapping a row
 * reports the store name, store id and position to the OnItemClickListener set through
 * setOnItemClick, which must be set before any tap. Rows are recycled through a ViewHolder stored
 * in the view's tag.
 */
package com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectStore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreBean;

import java.util.List;

public class SelectStoreAdapter extends ArrayAdapter<StoreBean> {
    private String TAG = SelectStoreAdapter.class.getName();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    /**
     * Holds the row's text, separator and clickable container so a recycled row skips the lookups.
     */
    private static class ViewHolder {
        private TextView txt_brandORstore;
        private ImageView img_line;
        private LinearLayout ll_select_brandORstore;
    }

    public interface OnItemClickListener {
        void OnItemClick(String brandORstore, int id, int position);
    }

    public void setOnItemClick(OnItemClickListener listen) {
        onItemClickListener = listen;
    }

    public SelectStoreAdapter(Context poiContext, List<StoreBean> beans, ListView poiList) {
        // Resource id 0 is passed because getView below inflates the row layout itself.
        super(poiContext, 0, beans);
        mInflater = (LayoutInflater) poiContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_orderquery_select, null);

                holder.ll_select_brandORstore = (LinearLayout) convertView
                        .findViewById(R.id.ll_select_brandORstore);
                holder.txt_brandORstore = (TextView) convertView
                        .findViewById(R.id.txt_brandORstore);
				holder.img_line = (ImageView) convertView
						.findViewById(R.id.img_line);
                convertView.setTag(holder);
            }

            // Captured as final so the click listener built below reports this row's store. A new
            // listener replaces the old one on each bind, so a recycled view never reports its
            // previous store.
            final StoreBean objbean = getItem(position);
            
            // Hides the separator on the last row: for 4 stores only position 3 satisfies 3+1 ==
            // 4.
            if ((position+1)==getCount()){
            	holder.img_line.setVisibility(View.GONE);
            } else {
            	holder.img_line.setVisibility(View.VISIBLE);
            }

            holder.txt_brandORstore.setText(objbean.getStoreName());
            holder.ll_select_brandORstore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClick(objbean.getStoreName(), objbean.getStoreId(), position);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getView()=" + e.toString() + "---");
        }
        return convertView;
    }
}
