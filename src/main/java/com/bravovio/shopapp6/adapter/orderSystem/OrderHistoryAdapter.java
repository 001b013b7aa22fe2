/*
 * Binds a list of OrderHistoryBean entries into RecyclerView rows inflated from
 * adapter_order_history. Each row shows status, time and message, optional company, rider and
 * logistics lines, and a payment control chosen by pay status. setList supplies the data and
 * refreshes every row. An OnViewClickListener, which may be set at any time, receives taps on the
 * pay button, the pay status label and the grab info label. The multi-call flag from
 * setCallMechanism only decides whether the grab info label can appear; it does not trigger a
 * refresh, so rows pick up a change the next time they are bound.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderHistoryBean;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    public Context context;
    private List<OrderHistoryBean> list;
    /**
     * Read when a click happens rather than when the row is bound, so a listener set after binding
     * still gets clicks; while null, clicks do nothing.
     */
    private OnViewClickListener listener;
    /**
     * Set by setCallMechanism; changing it does not rebind rows already on screen.
     */
    private boolean isMultiCall;
    public OrderHistoryAdapter(Context context){
        this.context=context;
    }
    public void setCallMechanism(boolean isMultiCall){
        this.isMultiCall=isMultiCall;
    }
    /**
     * Keeps the caller's list reference and redraws every row; passing null empties the view
     * through getItemCount.
     */
    public void setList(List<OrderHistoryBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.adapter_order_history,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setFlags replaces the paint's whole flag set with underline only, so anti-aliasing is
        // switched back on right after; done on every bind because holders are reused.
        holder.textViewPayStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.textViewPayStatus.getPaint().setAntiAlias(true);
        holder.textViewGrabInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.textViewGrabInfo.getPaint().setAntiAlias(true);
        final OrderHistoryBean bean=list.get(position);
        holder.textViewStatus.setText(bean.getStatusName());
        holder.textViewTime.setText(bean.getCreateTime());
        // A refund appends the returned text to the message; when the message is empty the next
        // line hides the view, so the suffix never shows on its own.
        holder.textViewMessage.setText(bean.getMessage()+(bean.isRefund()?context.getString(R.string.returned):""));
        holder.textViewMessage.setVisibility(StringUtils.isEmpty(bean.getMessage())?View.GONE:View.VISIBLE);
        // Company, rider and logistics lines appear only for type 2; every other type hides all
        // three so a recycled row does not keep them.
        if (bean.getType()==2){
            holder.textViewCompanyName.setVisibility(View.VISIBLE);
            holder.textViewCompanyName.setText(context.getString(R.string.company_name)+bean.getCompanyName());
            // The rider line is hidden only when both name and phone are empty; a missing one
            // prints as empty, so an empty name with a phone gives the rider label, colon, two
            // spaces, then the phone.
            if (StringUtils.isEmpty(bean.getRiderName())&&StringUtils.isEmpty(bean.getRiderPhone())){
                holder.textViewRider.setVisibility(View.GONE);
            }else {
                holder.textViewRider.setText(context.getString(R.string.rider)+"："+
                        StringUtils.nullStrToEmpty(bean.getRiderName())+
                        "  "+StringUtils.nullStrToEmpty(bean.getRiderPhone()));
                holder.textViewRider.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(bean.getExtraNo())){
                holder.textViewLogisticsNo.setText(context.getString(R.string.logistics_no)+"："+bean.getExtraNo());
                holder.textViewLogisticsNo.setVisibility(View.VISIBLE);
            }else {
                holder.textViewLogisticsNo.setVisibility(View.GONE);
            }
        }else {
            holder.textViewCompanyName.setVisibility(View.GONE);
            holder.textViewRider.setVisibility(View.GONE);
            holder.textViewLogisticsNo.setVisibility(View.GONE);
        }
        // Both pay views start hidden so a recycled row drops what an earlier item showed; pay
        // status 0 or any value outside 1 to 4 leaves them hidden.
        holder.textViewPayStatus.setVisibility(View.GONE);
        holder.btnPay.setVisibility(View.GONE);
        switch (bean.getPayStatus()){
            case 0:
                break;
            case 1:
                holder.btnPay.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.textViewPayStatus.setVisibility(View.VISIBLE);
                holder.textViewPayStatus.setText(R.string.prepaid);
                break;
            case 3:
                holder.textViewPayStatus.setVisibility(View.VISIBLE);
                holder.textViewPayStatus.setText(R.string.undone);
                break;
            case 4:
                holder.textViewPayStatus.setVisibility(View.VISIBLE);
                holder.textViewPayStatus.setText(R.string.refunded);
                break;
        }
        // The grab info label needs both the adapter-wide multi-call flag and a delivery status of
        // 1.
        if (isMultiCall&&bean.getDeliveryStatus()==1){
            holder.textViewGrabInfo.setVisibility(View.VISIBLE);
        }else {
            holder.textViewGrabInfo.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind so each click reports the bean now shown in this
        // row.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onPay(bean);
                }
            }
        });
        holder.textViewPayStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onShowInfo(bean);
                }
            }
        });
        holder.textViewGrabInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onGrabInfo(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setList is called with a non-null list.
        return list==null?0:list.size();
    }

    /**
     * Looks up the row's views once per inflated layout; btnPay is cast to TextView like the
     * others.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView textViewStatus, textViewTime, textViewCompanyName,
                textViewMessage,btnPay,textViewPayStatus,textViewRider,textViewLogisticsNo,textViewGrabInfo;
        public ViewHolder(View view) {
            super(view);
            textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
            textViewTime = (TextView) view.findViewById(R.id.textViewTime);
            textViewCompanyName = (TextView) view.findViewById(R.id.textViewCompanyName);
            textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
            btnPay=(TextView)view.findViewById(R.id.btnPay);
            textViewPayStatus=(TextView)view.findViewById(R.id.textViewPayStatus);
            textViewRider=(TextView)view.findViewById(R.id.textViewRider);
            textViewLogisticsNo=(TextView)view.findViewById(R.id.textViewLogisticsNo);
            textViewGrabInfo=(TextView)view.findViewById(R.id.textViewGrabInfo);
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener){
        this.listener=listener;
    }

    /**
     * Callbacks for the three tappable parts of a row, each given that row's bean.
     */
    public interface OnViewClickListener{
        void onPay(OrderHistoryBean bean);
        void onShowInfo(OrderHistoryBean bean);
        void onGrabInfo(OrderHistoryBean bean);
    }
}
