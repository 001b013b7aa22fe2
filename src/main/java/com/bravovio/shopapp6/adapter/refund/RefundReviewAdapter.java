/*
 * Binds refund requests to list rows for review, showing the order id, store, status, time and
 * reason. Each row has buttons to open the order or refund detail screen and to approve or reject
 * the refund. The numeric refundStatus decides which action buttons show, which badge background
 * the status uses and whether the store's refusal reason appears. Approval calls OnPass directly,
 * while rejection first collects a reason in a RefundRejectDialog and then calls OnReject; both go
 * to the OnOptListener the host registers, and no callback fires if none is registered. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.bravovio.shopapp6.adapter.refund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.RefundOrderListDetail;
import com.bravovio.shopapp6.dialog.RefundRejectDialog;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.module.refund.RefundDetailActivity;

import java.util.List;

public class RefundReviewAdapter extends ArrayAdapter<RefundOrderListDetail> {
    private Context mContext;

    private LayoutInflater mInflater;


    /**
     * Caches all eleven child views of one inflated item_refund row so rebinding a recycled row
     * skips the lookups.
     */
    private final class ViewHolder {
        TextView tv_refund_reason;
        TextView tv_order_id;
        TextView tv_storename;
        TextView tv_refund_status;
        TextView tv_refund_time;
        TextView tv_store_reject;
        LinearLayout ll_store;
        Button btn_refund_detail;
        Button btn_order_detail;
        Button btn_pass;
        Button btn_reject;
    }

    /**
     * Callbacks for the two review actions, each keyed by the row's order id; OnReject also
     * carries the text entered in the reject dialog.
     */
    public interface OnOptListener {
        void OnPass(int order_id);

        void OnReject(String reason, int order_id);
    }


    public OnOptListener listener;

    public void setOnOptListener(OnOptListener listener) {
        this.listener = listener;
    }


    public RefundReviewAdapter(Context poiContext, List<RefundOrderListDetail> list) {
        super(poiContext, 0, list);
        mContext = poiContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_refund, null);

                holder.tv_order_id = (TextView) convertView
                        .findViewById(R.id.tv_order_id);
                holder.tv_storename = (TextView) convertView
                        .findViewById(R.id.tv_storename);
                holder.tv_refund_status = (TextView) convertView.findViewById(R.id.tv_refund_status);
                holder.tv_refund_time = (TextView) convertView.findViewById(R.id.tv_refund_time);
                holder.tv_refund_reason = (TextView) convertView.findViewById(R.id.tv_refund_reason);

                holder.btn_refund_detail = (Button) convertView.findViewById(R.id.btn_refund_detail);
                holder.btn_order_detail = (Button) convertView.findViewById(R.id.btn_order_detail);
                holder.btn_pass = (Button) convertView.findViewById(R.id.btn_pass);
                holder.btn_reject = (Button) convertView.findViewById(R.id.btn_reject);
                holder.tv_store_reject = (TextView) convertView.findViewById(R.id.tv_store_reject);
                holder.ll_store = (LinearLayout) convertView.findViewById(R.id.ll_store);
                convertView.setTag(holder);
            }

            // Final so the click listeners below act on this row's bean. Each bind replaces all
            // four listeners, so a recycled row never acts on its previous order.
            final RefundOrderListDetail objbean = getItem(position);
            // Prefixing with an empty string turns each field into text, so an int is not taken by
            // setText as a string resource id; a null field shows as the word null.
            holder.tv_order_id.setText("" + objbean.orderId);
            holder.tv_storename.setText("" + (objbean.storeName));
            holder.tv_refund_status.setText("" + objbean.refundStatusName);
            holder.tv_refund_time.setText("" + objbean.refundCreateTime);
            holder.tv_refund_reason.setText("" + objbean.refundReason);
            // Only status 1 offers actions: both buttons appear, then reject is hidden again once
            // refundTimes exceeds 1, so refundTimes 2 shows pass only. Every other status hides
            // both, which also clears any buttons left showing by a recycled row.
            if (objbean.refundStatus == 1) {
                holder.btn_reject.setVisibility(View.VISIBLE);
                holder.btn_pass.setVisibility(View.VISIBLE);

                if (objbean.refundTimes > 1) {
                    holder.btn_reject.setVisibility(View.GONE);
                } else
                    holder.btn_reject.setVisibility(View.VISIBLE);
            } else {
                holder.btn_reject.setVisibility(View.GONE);
                holder.btn_pass.setVisibility(View.GONE);
            }

            holder.tv_refund_status.setPadding(5, 0, 5, 0);
            // Badge colour by status: 3, 5 and 8 use refund_cancel, 1 and 7 use refund_processing,
            // and any other value, including 4, falls to refund_pass.
            if (objbean.refundStatus == 3 || objbean.refundStatus == 5 || objbean.refundStatus == 8)
                holder.tv_refund_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_cancel));
            else if (objbean.refundStatus == 1 || objbean.refundStatus==7)
                holder.tv_refund_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_processing));
            else
                holder.tv_refund_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.refund_pass));

            // Status 4 is the only one that shows the store's refusal reason; the else branch
            // hides the block so a recycled row doesn't keep it.
            if (objbean.refundStatus == 4) {
                holder.ll_store.setVisibility(View.VISIBLE);
                holder.tv_store_reject.setText("" + objbean.refuseReason);
            } else
                holder.ll_store.setVisibility(View.GONE);

            // Opens the order detail with isShowBtn false; orderId is written with putLong, so the
            // receiving screen must read it as a long.
            holder.btn_order_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, OrderDetailActivity.class);
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("isShowBtn", false);
                    localBundle.putLong("orderId", objbean.orderId);
                    intent.putExtras(localBundle);
                    mContext.startActivity(intent);
                }
            });

            // Opens the refund detail, passing the order id and the refund creation time as extras
            // named orderId and time.
            holder.btn_refund_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RefundDetailActivity.class);
                    intent.putExtra("orderId", objbean.orderId);
                    intent.putExtra("time", objbean.refundCreateTime);
                    mContext.startActivity(intent);
                }
            });

            holder.btn_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.OnPass(objbean.orderId);
                }
            });

            holder.btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejection needs a reason: the dialog's reason callback dismisses the dialog
                    // and then forwards the reason with this row's order id. The negative button
                    // only dismisses, so no rejection is sent.
                    RefundRejectDialog.Builder builder = new RefundRejectDialog.Builder(mContext);
                    builder.setOnReasonListener(new RefundRejectDialog.Builder.OnReasonListener() {

                        @Override
                        public void OnClick(String reason, DialogInterface dialog) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.OnReject(reason, objbean.orderId);
                        }
                    });
                    builder.setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }


}
