/*
 * Fills one row per order in a list with the order number, creation time, source type name, a
 * price prefixed by a currency label, and the consignee name. Each row keeps a view holder in its
 * tag, so the child views are looked up only when a new row is inflated. Any exception while
 * binding is logged and whatever view exists at that point is returned.
 */
package com.bravovio.shopapp6.adapter.orderQuery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class OrderQueryListAdapter extends ArrayAdapter<OrderListBean> {
    private String TAG = OrderQueryListAdapter.class.getName();
    private LayoutInflater mInflater;
    ListView mListView;

    public OrderQueryListAdapter(Context context, List<OrderListBean> list,
                                 ListView listView) {
        // Layout resource 0 is passed because getView is overridden and inflates its own row
        // layout, so the superclass never inflates one.
        super(context, 0, list);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListView = listView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        try {
            if (v != null) {
                // A recycled row already carries the holder that was attached when it was first
                // inflated.
                holder = (ViewHolder) v.getTag();
            } else {
                holder = new ViewHolder();
                v = mInflater.inflate(R.layout.include_orderdetails_secondarymsg, null);

                holder.tv_order = (TextView) v.findViewById(R.id.tv_order);
                holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
                holder.txt_fromType = (TextView) v.findViewById(R.id.txt_fromType);
                holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
                holder.tv_linkman = (TextView) v.findViewById(R.id.tv_linkman);

                // Storing the holder in the tag lets later binds of this row skip every
                // findViewById call.
                v.setTag(holder);
            }


            OrderListBean bean = getItem(position);

            // Concatenating with an empty string makes the argument a String, so setText never
            // treats the value as a resource id.
            holder.tv_order.setText(bean.getOrderNo() + "");
            holder.tv_time.setText(bean.getCreateTime());
            holder.txt_fromType.setText(bean.getFromTypeName());
            // The label from CommonFunction for the order's currency type is placed directly
            // before the total, with no separator.
            holder.tv_price.setText(CommonFunction.getCurrencyType(bean.getCurrencyType()) + bean.getTotalPrice());
            // A null or blank consignee name shows "--" so the field is never left empty.
            if (!StringUtils.isBlank(bean.getConsigneeName())) {
                holder.tv_linkman.setText(bean.getConsigneeName());
            } else {
                holder.tv_linkman.setText("--");
            }


        } catch (Exception e) {
            // Only the exception text is logged; the row keeps whatever values were set before the
            // failure.
            Log.e(TAG, "getView()=" + e.toString() + "---");
        }

        return v;
    }

    private final class ViewHolder {
        private TextView tv_order, tv_time, tv_price, tv_linkman, txt_fromType;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
}
