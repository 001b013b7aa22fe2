/*
 * One adapter serves two kinds of lists: with type 1 the raw list is read as auto-call records,
 * and with any other type as reasons. Only one of the two list fields is set, and getCount and
 * getView check the auto-call list first. Each row shows an item's name, and a tap passes that
 * item's id and name to the listener given at construction. getItem returns null and getItemId
 * returns 0, so in this adapter the click callback is the only way a row's data is handed out.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.AutoCallRecordBean;
import com.bravovio.shopapp6.bean.ReasonBean;

import java.util.List;

//投诉和派单adapter
public class ComplaintDeliveryAdapter extends BaseAdapter {

    private List<AutoCallRecordBean> autoCallRecordBeanList;
    private List<ReasonBean> reasonBeanList;
    private Context context;
    private OnComplaintDeliveryItemClickListener onComplaintDeliveryItemClickListener;

    /**
     * The raw List is assigned without a check, so its elements must match the type chosen by the
     * type argument, or a ClassCastException is thrown when a row reads them.
     */
    public ComplaintDeliveryAdapter(Context context, List listBean, int type, OnComplaintDeliveryItemClickListener onComplaintDeliveryItemClickListener) {
        this.context = context;
        if (type == 1) {
            autoCallRecordBeanList = listBean;
        } else {
            reasonBeanList = listBean;
        }
        this.onComplaintDeliveryItemClickListener = onComplaintDeliveryItemClickListener;
    }

    @Override
    public int getCount() {
        // When a null list was passed, both fields stay null and the list shows no rows.
        if (autoCallRecordBeanList != null) {
            return autoCallRecordBeanList.size();
        } else if (reasonBeanList != null) {
            return reasonBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_complaint_delivery, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (autoCallRecordBeanList != null) {
            viewHolder.textViewName.setText(autoCallRecordBeanList.get(position).getName());
            // The click listener is replaced on every bind so that a recycled row reports its
            // current position rather than the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so a non-null listener must be
                    // supplied whenever rows can be tapped.
                    onComplaintDeliveryItemClickListener.onComplaintDeliveryClick(autoCallRecordBeanList.get(position).getId(), autoCallRecordBeanList.get(position).getName());
                }
            });
        } else if (reasonBeanList != null) {
            viewHolder.textViewName.setText(reasonBeanList.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onComplaintDeliveryItemClickListener.onComplaintDeliveryClick(reasonBeanList.get(position).getId(), reasonBeanList.get(position).getName());
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView textViewName;
    }


    /**
     * Receives the id and the name of the tapped row, whichever of the two lists is in use.
     */
    public interface OnComplaintDeliveryItemClickListener {
        void onComplaintDeliveryClick(int id,String name);

    }

}
