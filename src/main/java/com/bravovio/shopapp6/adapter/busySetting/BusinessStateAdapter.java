/*
 * Shows one row per BusinessStateBean with its channel title, open or busy state, busy reason,
 * recovery time and operator. Taps on the state icon go to OnBusinessStateChangeListener when the
 * account may change that channel type. The list and listener come in through the constructor, and
 * the list is read directly, so changes to it show after notifyDataSetChanged.
 * AccountPermissionUtil gates the tap and sets how the icon appears for each channel type.
 */
package com.bravovio.shopapp6.adapter.busySetting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.BusinessStateBean;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;

import java.util.List;

public class BusinessStateAdapter extends BaseAdapter {

    private Context context;
    private List<BusinessStateBean> businessStateBeans;
    private OnBusinessStateChangeListener listener;

    public BusinessStateAdapter(Context context, List<BusinessStateBean> businessStateBeans, OnBusinessStateChangeListener listener) {
        this.context = context;
        this.businessStateBeans = businessStateBeans;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are bound.
        if (businessStateBeans != null) {
            return businessStateBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public BusinessStateBean getItem(int position) {
        return businessStateBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: views are looked up once and kept in a ViewHolder stored as the view
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_business_management_info, viewGroup, false);
            holder = new ViewHolder();
            holder.textViewTitle = view.findViewById(R.id.textViewTitle);
            holder.textViewBusy = view.findViewById(R.id.textViewBusy);
            holder.textViewReason = view.findViewById(R.id.textViewReason);
            holder.textViewTime = view.findViewById(R.id.textViewTime);
            holder.textViewOperator = view.findViewById(R.id.textViewOperator);
            holder.imageViewBusy = view.findViewById(R.id.imageViewBusy);
            holder.linearLayoutReason = view.findViewById(R.id.linearLayoutReason);
            holder.linearLayoutTime = view.findViewById(R.id.linearLayoutTime);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final BusinessStateBean businessStateBean = businessStateBeans.get(position);
        // The business name is added in full-width parentheses only when present, e.g. channel A
        // and business B give "A（B）".
        if (TextUtils.isEmpty(businessStateBean.getBusinessName())) {
            holder.textViewTitle.setText(businessStateBean.getChannelName());
        } else {
            holder.textViewTitle.setText(businessStateBean.getChannelName() + "（" + businessStateBean.getBusinessName() + "）");
        }
        if (businessStateBean.isBusy()) {
            holder.textViewBusy.setText(R.string.business_state_busy);
            holder.linearLayoutReason.setVisibility(View.VISIBLE);
            // Reason 100 uses the free-text other reason and 0 leaves the reason blank. Any other
            // code indexes busyReason at code minus one, so code 3 shows the third entry.
            if(businessStateBean.getBusyReason() == 100){
                holder.textViewReason.setText(businessStateBean.getOtherReason());
            }else if (businessStateBean.getBusyReason() == 0){
                holder.textViewReason.setText("");
            }else {
                holder.textViewReason.setText(busyReason[businessStateBean.getBusyReason() - 1]);
            }
            holder.imageViewBusy.setImageResource(R.drawable.left_close);
            // The time row shows only when a recovery time is set.
            if(TextUtils.isEmpty(businessStateBean.getRecoverTime())){
                holder.linearLayoutTime.setVisibility(View.GONE);
                holder.textViewTime.setText("");
            }else {
                holder.linearLayoutTime.setVisibility(View.VISIBLE);
                holder.textViewTime.setText(businessStateBean.getRecoverTime());
            }
        } else {
            // Every busy-only field is reset here because a recycled view may still hold a busy
            // row's text and visibility.
            holder.linearLayoutReason.setVisibility(View.GONE);
            holder.linearLayoutTime.setVisibility(View.GONE);
            holder.textViewTime.setText("");
            holder.textViewReason.setText("");
            holder.textViewBusy.setText(R.string.business_state_open);
            holder.imageViewBusy.setImageResource(R.drawable.left_open);
        }
        // A new listener is set on each bind so it captures this row's bean rather than the one
        // the recycled view showed before.
        holder.imageViewBusy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击营业状态管理权限
                if (AccountPermissionUtil.canClickBusinessManagerFromType(context,
                        businessStateBean.getChannelType(), true)) {
                    listener.onBusinessStateChange(businessStateBean);
                }
            }
        });
        holder.textViewOperator.setText(businessStateBean.getOperateName());
        //配置营业状态管理权限
        AccountPermissionUtil.canReadBusinessManagerFromType(businessStateBean.getChannelType(), holder.imageViewBusy);
        return view;
    }

    /**
     * Nine reason texts in code order, starting at code 1.
     */
    private String[] busyReason = {"无骑手配送", "餐厅人手不足", "设备故障", "平台故障", "门店网络故障", "门店临时关店", "门店停电","门店备货不足","天气原因"};

    public class ViewHolder {
        TextView textViewTitle, textViewBusy, textViewReason, textViewTime, textViewOperator;
        ImageView imageViewBusy;
        LinearLayout linearLayoutReason, linearLayoutTime;
    }

    /**
     * Called with the tapped row's bean; the adapter itself does not change the state.
     */
    public interface OnBusinessStateChangeListener {
        void onBusinessStateChange(BusinessStateBean businessStateBean);
    }

}
