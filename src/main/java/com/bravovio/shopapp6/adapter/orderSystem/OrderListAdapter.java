/*
 * Fills rows of a list view with OrderListBean data, inflating item_orderlist_n and caching its
 * views in a ViewHolder kept as the row's tag. getView shows or hides blocks according to order
 * type, third-party number, cancel reason, rider status, delivery fee, pickup number and change
 * type, mostly setting visibility in both branches so reused rows do not keep an earlier order's
 * state. Orders with change type 1 get a warning icon whose tap shows a toast through this
 * adapter's onClick. If the adapter was built with isShowIgnoreLayout, those rows also get a
 * select checkbox and an ignore label whose events go to the OnItemViewClickListener. An exception
 * while binding is logged and the row is returned as far as it was filled.
 */
package com.bravovio.shopapp6.adapter.orderSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderListBean> implements View.OnClickListener {
	private LayoutInflater mInflater;
	/**
	 * Title texts for order types 1 to 4, read once in the constructor so getView does not look up
	 * resources per row.
	 */
	private String type1,type2, type3,type4;
	private Context mContext;
	private String TAG = OrderListAdapter.class.getName();
	/**
	 * Fixed per adapter instance; decides whether change-type-1 rows show the select and ignore
	 * controls.
	 */
	private boolean isShowIgnoreLayout;
	/**
	 * Null until set; callbacks check it before use, so events before then are dropped.
	 */
	private OnItemViewClickListener onItemViewClickListener;
	public void setOnItemViewClickListener(OnItemViewClickListener onItemViewClickListener){
		this.onItemViewClickListener=onItemViewClickListener;
	}
	/**
	 * Delegates with the ignore controls turned off.
	 */
	public OrderListAdapter(Context context, List<OrderListBean> objects,View view) {
		this(context,objects,false);
	}
	public OrderListAdapter(Context context, List<OrderListBean> objects, boolean isShowIgnoreLayout) {
		// Passes resource id 0 because getView inflates its own layout and never uses the
		// superclass's default view.
		super(context, 0, objects);
		this.isShowIgnoreLayout=isShowIgnoreLayout;
		mContext = context;
		new CommonFunction(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type1 = mContext.getResources().getString(R.string.y_times_1);
		type2 = mContext.getResources().getString(R.string.appointment_times_t);
		type3 = mContext.getResources().getString(R.string.eat_in);
		type4 = mContext.getResources().getString(R.string.y_times_1);
	}

	/**
	 * Holds every view the row touches so reused rows skip repeated findViewById calls.
	 */
	private final class ViewHolder {
		private LinearLayout ll_name;
		private LinearLayout ll_cancelReason;
		private FrameLayout fl_all;
		private LinearLayout ll_address;
		private LinearLayout ll_thirdsn;
		private LinearLayout ll_eatin;
		private TextView tv_thirdsn;
		private TextView tv_change;
		private TextView txt_contact;
		private TextView txt_thirdsn;
		private TextView txt_phonenum;
		private ImageView iv_payment;
		private TextView tv_horsestatus;
		private TextView textViewDeliveryFee;
		private TextView textViewDeliverymanFeeTips;
		private TextView txt_total;
		private TextView txt_times;
		private TextView txt_times_title;
		private TextView txt_address;
		private TextView txt_channels;
		private TextView txt_cancelReason;
		private TextView tv_status;
		private TextView txt_tablenum;
		private TextView txt_business_type;
		private TextView txt_peoplenum;
		private LinearLayout linearLayoutTakeMealSn;
		private TextView textViewTakeMealSn;
		private RelativeLayout relativeLayoutIgnore;
		private CheckBox checkBoxSelect;
		private TextView textViewIgnore;
		private ImageView imageViewWarming;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Wraps the whole bind so a failing item is logged in the catch below instead of stopping
		// the list.
		try {
			// A null convertView means a fresh row: inflate, look up all views once and store the
			// holder as the tag; otherwise the stored holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_orderlist_n, null);
				holder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
				holder.fl_all = (FrameLayout) convertView.findViewById(R.id.fl_all);
				holder.ll_cancelReason = (LinearLayout) convertView.findViewById(R.id.ll_cancelReason);
				holder.ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
				holder.ll_thirdsn = (LinearLayout) convertView.findViewById(R.id.ll_thirdsn);
				holder.ll_eatin = (LinearLayout) convertView.findViewById(R.id.ll_eatin);
				holder.tv_thirdsn = (TextView) convertView.findViewById(R.id.tv_thirdsn);
				holder.tv_change = (TextView) convertView.findViewById(R.id.tv_change);
				holder.txt_contact = (TextView) convertView.findViewById(R.id.txt_contact);
				holder.txt_thirdsn = (TextView) convertView.findViewById(R.id.txt_thirdsn);
				holder.txt_phonenum = (TextView) convertView.findViewById(R.id.txt_phonenum);
				holder.iv_payment = (ImageView) convertView.findViewById(R.id.iv_payment);
				holder.tv_horsestatus = (TextView) convertView.findViewById(R.id.tv_horsestatus);
				holder.textViewDeliveryFee = (TextView) convertView.findViewById(R.id.textViewDeliveryFee);
				holder.textViewDeliverymanFeeTips =(TextView) convertView.findViewById(R.id.textViewDeliverymanFeeTips);
				holder.txt_total = (TextView) convertView.findViewById(R.id.txt_total);
				holder.txt_times = (TextView) convertView.findViewById(R.id.txt_times);
				holder.txt_times_title = (TextView) convertView.findViewById(R.id.txt_times_title);
				holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
				holder.txt_channels = (TextView) convertView.findViewById(R.id.txt_channels);
				holder.txt_cancelReason = (TextView) convertView.findViewById(R.id.txt_cancelReason);
				holder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
				holder.txt_tablenum=(TextView)convertView.findViewById(R.id.txt_tablenum);
				holder.txt_business_type = (TextView) convertView.findViewById(R.id.txt_business_type);
				holder.txt_peoplenum=(TextView)convertView.findViewById(R.id.txt_peoplenum);
				holder.linearLayoutTakeMealSn=(LinearLayout)convertView.findViewById(R.id.linearLayoutTakeMealSn);
				holder.textViewTakeMealSn=(TextView)convertView.findViewById(R.id.textViewTakeMealSn);
				holder.relativeLayoutIgnore = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutIgnore);
				holder.checkBoxSelect = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
				holder.textViewIgnore = (TextView) convertView.findViewById(R.id.textViewIgnore);
				holder.imageViewWarming = (ImageView) convertView.findViewById(R.id.imageViewWarming);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final OrderListBean objbean = getItem(position);
			// Reset to visible first because a reused row may have been made invisible; INVISIBLE
			// below keeps the row's height while hiding a blank name.
			holder.ll_name.setVisibility(View.VISIBLE);
			holder.txt_contact.setText(objbean.getConsigneeName());
			holder.txt_phonenum.setText(objbean.getConsigneePhone());
			if(StringUtils.isBlank(objbean.getConsigneeName())){
				holder.ll_name.setVisibility(View.INVISIBLE);
			}
			if (!StringUtils.isBlank(objbean.getThirdSn())) {
                holder.txt_thirdsn.setText(objbean.getThirdSn());
            }else {
                holder.txt_thirdsn.setText("");
            }
			holder.txt_total.setText(CommonFunction.getCurrencyType(objbean.getCurrencyType()) +
                    MathUtils.changeDouble(objbean.getTotalPrice()));
			if (objbean.isPayed()) {
				holder.iv_payment.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.icon_pay));
			} else {
				holder.iv_payment.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.icon_nopay));
			}
			// Order types outside 1 to 4 leave the title text from whatever item this row showed
			// before.
			if (objbean.getOrderType() == 1) {
				holder.txt_times_title.setText(type1);
			} else if (objbean.getOrderType() == 2) {
				holder.txt_times_title.setText(type2);
			} else  if (objbean.getOrderType() == 3) {
				holder.txt_times_title.setText(type3);
			} else  if (objbean.getOrderType() == 4) {
				holder.txt_times_title.setText(" "+type4);
			}
			if (!StringUtils.isBlank(objbean.getThirdSn())) {
				holder.ll_thirdsn.setVisibility(View.VISIBLE);
				holder.tv_thirdsn.setText(objbean.getThirdSn());
			}else{
				holder.tv_thirdsn.setText("");
				holder.ll_thirdsn.setVisibility(View.GONE);
			}
			// Drops the last three characters of the send time, so an eight-character value keeps
			// its first five; a value shorter than three characters throws and is handled by the
			// catch.
			holder.txt_times.setText(objbean.getSendTime().substring(0,objbean.getSendTime().length()-3));
			holder.txt_address.setText(objbean.getFloorAddress());
			holder.txt_channels.setText(objbean.getFromTypeName());
			if (!StringUtils.isBlank(objbean.getCancelReason())) {
				holder.ll_cancelReason.setVisibility(View.VISIBLE);
				holder.txt_cancelReason.setText(objbean.getCancelReason());
			}else{
				holder.ll_cancelReason.setVisibility(View.GONE);
			}
			// Eat-in block and people count are cleared first, then filled only for order type 3.
			holder.ll_eatin.setVisibility(View.GONE);
			holder.txt_peoplenum.setText("");
			// Type 3 shows the consignee address in the table number field and hides the address
			// block; type 2 also hides the address; every other type shows it.
			if (objbean.getOrderType() == 3) {
				holder.ll_eatin.setVisibility(View.VISIBLE);
				holder.txt_tablenum.setText(""+objbean.getConsigneeAddress());
				holder.ll_address.setVisibility(View.GONE);
				// The people count line is filled only for a positive count; zero or less leaves
				// it empty.
				if (objbean.getPeopleNum() > 0) {
					holder.txt_peoplenum.setText(String.format(mContext.getResources().
                            getString(R.string.people_num), objbean.getPeopleNum()));
				}
			}else if (objbean.getOrderType()==2){
				holder.ll_address.setVisibility(View.GONE);
			}else{
				holder.ll_address.setVisibility(View.VISIBLE);
			}

			holder.txt_business_type.setText(objbean.getOrderTypeName());
			if (objbean.isChanged) {
				holder.tv_change.setVisibility(View.VISIBLE);
			} else {
				holder.tv_change.setVisibility(View.GONE);
			}
			// Rider text has three cases in priority order: a multi-call order with grabbing
			// riders shows their count, else a driver status name is shown, else the line is
			// hidden.
			if (objbean.isMultiCall()&&objbean.getGrabingRiderCount()>0){
				holder.tv_horsestatus.setVisibility(View.VISIBLE);
				holder.tv_horsestatus.setText(mContext.getString(R.string.rider_grab_taking,objbean.getGrabingRiderCount()));
			} else if (!StringUtils.isEmpty(objbean.getDriverStatusName())) {
				holder.tv_horsestatus.setVisibility(View.VISIBLE);
				String result=objbean.getDriverStatusName();
				// With a driver name the text becomes name, dash, status, for example name A and
				// status S give A-S.
				if (!StringUtils.isEmpty(objbean.getDriverName())){
					result=objbean.getDriverName()+"-"+result;
				}
				// A phone on the first order driver replaces the whole text built above with the
				// rider phone label plus that number.
				if(objbean.getOrderDrivers() != null && !objbean.getOrderDrivers().isEmpty()){
					if(!TextUtils.isEmpty(objbean.getOrderDrivers().get(0).getPhone())){
						result = mContext.getString(R.string.rider_phone) + objbean.getOrderDrivers().get(0).getPhone();
					}
				}
				holder.tv_horsestatus.setText(result);
			}else{
				holder.tv_horsestatus.setVisibility(View.GONE);
			}

			// The real fee wins whenever present; the expected fee is used only when the real one
			// is null and the SHOW_ESTIMATED_DELIVERY_FEE preference, read with true as the
			// fallback, allows it.
			if(objbean.getRealDeliveryFee() != null){
				holder.textViewDeliveryFee.setVisibility(View.VISIBLE);
				holder.textViewDeliveryFee.setText(mContext.getString(R.string.deliveryman_fee) +
                        CommonFunction.getCurrencyType(objbean.getCurrencyType()) +
						objbean.getRealDeliveryFee());
			}else if(objbean.getExpectDeliveryFee() != null && SPUtil.getBoolean("SHOW_ESTIMATED_DELIVERY_FEE", true)){
				holder.textViewDeliveryFee.setVisibility(View.VISIBLE);
				holder.textViewDeliveryFee.setText(mContext.getString(R.string.expect_delivery_fee, CommonFunction.
                        getCurrencyType(objbean.getCurrencyType()) + objbean.getExpectDeliveryFee()));
			}else{
				holder.textViewDeliveryFee.setVisibility(View.GONE);
			}
			holder.textViewDeliverymanFeeTips.setVisibility(View.GONE);

			if(!StringUtils.isEmpty(objbean.getTakeMealSn())){
                holder.linearLayoutTakeMealSn.setVisibility(View.VISIBLE);
                holder.textViewTakeMealSn.setText(objbean.getTakeMealSn());
            }else{
                holder.linearLayoutTakeMealSn.setVisibility(View.GONE);
                holder.textViewTakeMealSn.setText("");
            }

			CommonFunction.drawOrderStatus(holder.tv_status, objbean.getStatus(),
					objbean.isUserCancel(), objbean.getOrderType());

			/** 改单或加单 */
			if (objbean.getChangeType() == 1) {
				// Every row with change type 1 routes the icon tap to this adapter's onClick.
				holder.imageViewWarming.setOnClickListener(this);
				holder.imageViewWarming.setVisibility(View.VISIBLE);
				// When this flag is false nothing here touches the ignore layout for change-type-1
				// rows.
				if(isShowIgnoreLayout){
					holder.relativeLayoutIgnore.setVisibility(View.VISIBLE);
					// Checked state is restored from the bean before the new listener is attached,
					// so that call still reaches the listener from the row's previous bind.
					holder.checkBoxSelect.setChecked(objbean.isSelected());
					holder.checkBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// isPressed filters out the programmatic setChecked above, so only a
							// user tap changes the bean and notifies the callback; without it a
							// reused row would rewrite the previous order's selection.
							if(buttonView.isPressed()){
								objbean.setSelected(isChecked);
								if(onItemViewClickListener!=null){
									onItemViewClickListener.onCheckBoxChange(objbean,isChecked);
								}
							}
						}
					});
					holder.textViewIgnore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if(onItemViewClickListener!=null){
								onItemViewClickListener.onTextViewIgnoreClick(objbean);
							}
						}
					});
				}
			} else {
				// Both views are hidden in this branch so a reused row from a change-type-1 order
				// drops them.
				holder.imageViewWarming.setVisibility(View.GONE);
				holder.relativeLayoutIgnore.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, "getView()=" + e.toString() + "---");
		}

		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Only the warning icon registers this adapter as its click listener, so every click
		// arriving here comes from that icon.
		Toast.makeText(mContext, R.string.order_not_newest_rule, Toast.LENGTH_LONG).show();
	}

	/**
	 * Receives the ignore label tap and user changes to the select checkbox, each with the row's
	 * bean; the bean's selected flag is already updated before onCheckBoxChange runs.
	 */
	public interface OnItemViewClickListener{
		void onTextViewIgnoreClick(OrderListBean bean);
		void onCheckBoxChange(OrderListBean bean, boolean isChecked);
	}
}
