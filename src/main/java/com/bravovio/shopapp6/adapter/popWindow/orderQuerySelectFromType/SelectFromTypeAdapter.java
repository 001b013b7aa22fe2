/*
 * Lists FromTypeBean entries in an order-query popup, with each row showing the entry's name and
 * either a checkbox or a tappable row. Rows flagged isCantSelect have no checkbox, and tapping one
 * reports its name, id and position to the OnItemClickListener registered through setOnItemClick.
 * Other rows flip the bean's isSelect flag in the caller's own list and then redraw. Row views are
 * recycled through a ViewHolder kept in the view's tag, so each bind sets the divider and checkbox
 * visibility again.
 */
package com.bravovio.shopapp6.adapter.popWindow.orderQuerySelectFromType;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.FromTypeBean;

import java.util.List;

public class SelectFromTypeAdapter extends BaseAdapter {
    private String TAG = SelectFromTypeAdapter.class.getName();
    /**
     * Kept by reference, not copied, so selection changes made by the checkbox handler are visible
     * to whoever passed the list in.
     */
    private final List<FromTypeBean> mBeans;
    private LayoutInflater mInflater;
    Context mContext;
    ListView mListView;
    public OnItemClickListener onItemClickListener;


    /**
     * Caches the four child views of one inflated row so a recycled row skips findViewById; it is
     * stored on the row view with setTag.
     */
    private final class ViewHolder {
        private TextView txt_brandORstore;
        private CheckBox cbx_select_fromtype;
        private ImageView img_line;
        private LinearLayout ll_select_brandORstore;
    }

    /**
     * Receives the tapped row's name, id and list position; only rows with isCantSelect set fire
     * it.
     */
    public interface OnItemClickListener {
        public void OnItemClick(String brandORstore, int id, int position);
    }

    public void setOnItemClick(OnItemClickListener listen) {
        onItemClickListener = listen;
    }

    public SelectFromTypeAdapter(Context poiContext, List<FromTypeBean> beans, ListView poiList) {
        mContext = poiContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = poiList;
        mBeans = beans;
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // A non-null convertView was inflated by this method earlier, so its tag is the
            // ViewHolder set below.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_orderquery_select, null);

                holder.ll_select_brandORstore = (LinearLayout) convertView
                        .findViewById(R.id.ll_select_brandORstore);
                holder.txt_brandORstore = (TextView) convertView
                        .findViewById(R.id.txt_brandORstore);
                holder.img_line = (ImageView) convertView.findViewById(R.id.img_line);
                holder.cbx_select_fromtype = (CheckBox) convertView.findViewById(R.id.cbx_select_fromtype);
                convertView.setTag(holder);
            }
            // Hides the separator under the last row only: with 3 items, position 2 gives 2+1 == 3
            // and the line is GONE, while positions 0 and 1 show it. Both branches set visibility
            // because a recycled row keeps its old state.
            if ((position+1)==getCount()){
                holder.img_line.setVisibility(View.GONE);
            } else {
                holder.img_line.setVisibility(View.VISIBLE);
            }

            // Non-selectable rows act as plain choices: the checkbox is hidden and the whole row
            // container reports the choice, so setOnItemClick must have been called before a tap.
            if (mBeans.get(position).isCantSelect()) {
                holder.cbx_select_fromtype.setVisibility(View.GONE);
                holder.ll_select_brandORstore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.OnItemClick(mBeans.get(position).getName(), mBeans.get(position).getId(), position);
                    }
                });
            } else {
                holder.cbx_select_fromtype.setVisibility(View.VISIBLE);
                // The checkbox state is taken from the bean on every bind, so the bean, not the
                // widget, holds the selection.
                holder.cbx_select_fromtype.setChecked(mBeans.get(position).isSelect());
                holder.cbx_select_fromtype.setTag(holder);
                holder.cbx_select_fromtype.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Flips the bean's flag, then notifyDataSetChanged rebinds the visible
                        // rows so each checkbox shows the stored value.
                        if (mBeans.get(position).isSelect()) {
                            mBeans.get(position).setSelect(false);
                        } else {
                            mBeans.get(position).setSelect(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            holder.txt_brandORstore.setText(mBeans.get(position).getName());
        } catch (Exception e) {
            Log.e(TAG, "getView()=" + e.toString() + "---");
        }
        return convertView;
    }


}
