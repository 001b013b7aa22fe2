/*
 * Shows delivery reasons as radio-style rows, each with a name and an image chosen by the bean's
 * isSelect flag. The adapter never changes these flags itself, so any code that changes them must
 * call notifyDataSetChanged for the images to update. A null list is shown as an empty list.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.DeliveryReasonBean;

import java.util.List;

public class OrderDeliveryReasonAdapter extends BaseAdapter {

    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private List<DeliveryReasonBean> tagList;

    private Context context;

    public OrderDeliveryReasonAdapter(Context context, List<DeliveryReasonBean> listBean) {
        tagList = listBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (tagList == null) {
            return 0;
        }
        return tagList.size();
    }

    @Override
    public DeliveryReasonBean getItem(int position) {
        if (tagList == null) {
            return null;
        }
        // A position outside the list makes List.get throw IndexOutOfBoundsException.
        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_delivery_reason, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.relativeLayoutRadio = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutRadio);
            viewHolder.textViewReason = (TextView) convertView.findViewById(R.id.textViewReason);
            viewHolder.imageViewReason = (ImageView) convertView.findViewById(R.id.imageViewReason);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // No null check is needed here, because getView is only called for positions below
        // getCount, which is 0 for a null list.
        DeliveryReasonBean bean = tagList.get(position);
        viewHolder.textViewReason.setText(bean.getName());

        // Both branches set the image because a recycled row may still show the other state.
        if (bean.isSelect()) {
            viewHolder.imageViewReason.setBackgroundResource(R.drawable.time_selectd);
        } else {
            viewHolder.imageViewReason.setBackgroundResource(R.drawable.time_unselect);
        }

        return convertView;
    }

    private static class ViewHolder {
        public RelativeLayout relativeLayoutRadio;
        public TextView textViewReason;
        public ImageView imageViewReason;
    }

}
