/*
 * Shows pending orders one per page in a ViewPager, and runs a countdown for the order on screen.
 * Each page inflates a layout whose expandable product list gets a header and a footer, filled
 * from one OrderDetailBean6. instantiateItem fills a page by briefly pointing mOrderDetailsBean at
 * that page's order and then restoring it. setPrimaryItem makes the visible page's order current
 * and updates the page counter and buttons. It then starts a one-second Timer that posts what=10
 * ticks to the handler, or what=5 with the order once the seconds reach zero. The view fields are
 * shared and rebound on every page build.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderDetailsAdapter;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.OrderPreferential;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 待接单界面的ViewPager适配器
 */
public class OrdersPendingViewPager extends PagerAdapter {

    /**
     * Taken from the order's isCanTimeOut in updateOrderButtons; it decides whether setPrimaryItem
     * starts a countdown and how updateTimer labels the confirm button.
     */
    private boolean isNeedTimeOut;
    private String TAG = OrdersPendingViewPager.class.getName();
    /**
     * Last position handled by setPrimaryItem; it is -1 until the first call, so no real position
     * can match it at first.
     */
    public int positionNow = -1;

    private LayoutInflater inflater;
    private Context mContext;
    private Handler handler;
    private Button btn_Determine, btn_Cancel;
    private View mCurrentView;
    /**
     * These view fields are not per page: findViewpageViews reassigns them each time a page is
     * built, so they refer to whichever page was inflated most recently.
     */
    TextView
            txt_Name, txt_Phone, txt_Address, txt_orderSn, txt_order_number, txt_businessType, txt_channels, txt_payment,
            txt_order_discount, txt_order_invoice, txt_order_delivery, txt_title_delivery,
            txt_order_sum, txt_order_subtotal, txt_buffet, txt_payMethods,
            txt_order_date, txt_order_remark, tv_city, txt_tablenum, txt_peoplenum, txt_mealFee, txt_order_taxNo,
            txt_change_times, tv_change, tv_orderTotal, txt_shopName, txt_brandName,
            tv_surcharge_name, tv_surcharge;
    private TextView txt_clientlen, txt_thirdsn;

    private LinearLayout ll_discount, ll_mealFee, ll_surcharge, ll_address, ll_phone, ll_remark, ll_delivery,
            ll_name, ll_appointment, ll_buffet, ll_tablenum, ll_peoplenum, ll_clientlen, ll_invoice, ll_taxNo, ll_thirdsn;
    /**
     * Held by reference as passed in, not copied; setCurOrderNull removes entries from this same
     * list object.
     */
    private List<OrderDetailBean6> mOrderDetailsBeans;
    /**
     * The current order. It is the visible page's order after setPrimaryItem, briefly the page
     * under construction inside instantiateItem, and null after setCurOrderNull.
     */
    private OrderDetailBean6 mOrderDetailsBean;
    /**
     * Tagged when inflated so findViewpageViews can find them again inside the page through
     * findViewWithTag.
     */
    private View headerView, footView;
    private OrderDetailsAdapter mOrderPendingAdapter;

    private TextView textViewTakeMealSn;
    private LinearLayout linearLayoutTakeMealSn;

    private TextView textViewAgreedAmount;
    private LinearLayout linearLayoutAgreedAmount;

    /**
     * 构造器
     *
     * @param mContext
     * @param orderDetailsBeans 订单列表
     */
    public OrdersPendingViewPager(Context mContext, List<OrderDetailBean6> orderDetailsBeans, Handler handler, Button btn_Determine,
                                  Button btn_Cancel) {
        super();
        this.mContext = mContext;
        this.handler = handler;
        this.btn_Determine = btn_Determine;
        this.btn_Cancel = btn_Cancel;
        this.mOrderDetailsBeans = orderDetailsBeans;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * How many more getItemPosition calls should report POSITION_NONE after a data change;
     * notifyDataSetChanged sets it and getItemPosition counts it down.
     */
    private int mChildCount;

    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, because the pager asks getItemPosition about each existing
        // page during that call. With 3 orders, the first three calls return POSITION_NONE and
        // those pages are destroyed and rebuilt.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据刷新后，让每个已有页面都重新创建
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }

        // Once the countdown reaches zero, the default result applies, so extra calls leave pages
        // in place.
        return super.getItemPosition(object);

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mOrderDetailsBeans == null ? 0 : mOrderDetailsBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * 返回当前选中的打印订单
     */
    public OrderDetailBean6 getCurOrder() {
        // Can be null before the first setPrimaryItem or right after setCurOrderNull.
        return mOrderDetailsBean;
    }

    /**
     * 手动将当前选中的打印订单从列表中移除并置空
     */
    public void setCurOrderNull() {
        // Removal uses List.remove(Object), so it drops the first element equal to the current
        // order. The notify call then rebuilds all pages. The running countdown task stops doing
        // work because the current order no longer matches the one it captured.
        mOrderDetailsBeans.remove(mOrderDetailsBean);
        mOrderDetailsBean = null;
        notifyDataSetChanged();
    }

    /**
     * 创建指定位置的订单页面
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {

        View view = null;
        // Saved before the try so that the restore after the catch also runs when inflating or
        // filling throws. The flag is saved because updateOrderButtons overwrites it with the flag
        // of the page being built.
        OrderDetailBean6 curOrder = mOrderDetailsBean;
        boolean curNeedTimeOut = isNeedTimeOut;
        try {

            // Inflated with attachToRoot false; the page is added to the container explicitly
            // further down.
            view = inflater.inflate(R.layout.viewpage_orderspendingchild, container,
                    false);
            // Header and footer are inflated without a parent because the list itself attaches
            // them through addHeaderView and addFooterView.
            headerView = inflater.inflate(R.layout.headview_orderspendingchild, null);
            headerView.setTag("headerView");
            footView = inflater.inflate(R.layout.footview_orderspendingchild_info, null);
            footView.setTag("footView");
            /** 找到ExpandableListView */
            ExpandableListView mExpandableListView = (ExpandableListView) view
                    .findViewById(R.id.listview);
            /** 扩展ListView,没有箭头 */
            mExpandableListView.setGroupIndicator(null);
            // The false argument makes the header and footer rows not selectable, so taps on them
            // are not treated as list items.
            mExpandableListView.addHeaderView(headerView, null, false);
            mExpandableListView.addFooterView(footView, null, false);
            // instantiateItem sets the order of the page being built. Because the pager builds
            // neighbouring pages too, the current order is put back once the page is filled.
            mOrderDetailsBean = mOrderDetailsBeans.get(position);

            /** 找到内部textviewer等控件 */
            findViewpageViews(view);
            /** 判断渠道就是界面显示不一样 */
            updateOrderButtons(mOrderDetailsBeans.get(position));
            /** 给控件填充数据 */
            loadData();

            /** 设置Adapter */
            mOrderPendingAdapter = new OrderDetailsAdapter(mContext,
                    mOrderDetailsBean.getOrder().getOrderProducts(),
                    mOrderDetailsBean.getOrder().getCurrencyType(),
                    mExpandableListView);
            // mOrderPendingAdapter is overwritten on every page build, so it holds the adapter of
            // the last page built, not the visible one.
            mExpandableListView.setAdapter(mOrderPendingAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        mOrderDetailsBean = curOrder;
        isNeedTimeOut = curNeedTimeOut;

        // Inserted at index 0 of the container; the returned view is the key that isViewFromObject
        // compares against.
        container.addView(view, 0);
        return view;
    }

    /**
     * 更改按钮的状态
     */
    void updateOrderButtons(OrderDetailBean6 order) {
        // A null order leaves both the flag and the cancel button untouched.
        if (order == null)
            return;
        isNeedTimeOut = order.isCanTimeOut();
        AccountPermissionUtil.canReadCancleOrder(btn_Cancel);
    }

    /**
     * iterm对应的View的各个控件,创建头部和底部控件进行赋值
     *
     * @param view
     */
    private void findViewpageViews(View view) {

        /** 头部 */
        headerView = view.findViewWithTag("headerView");
        // Every lookup in this method uses headerView until the discount row. Fields under the
        // footer heading, such as city, totals header, date, remark, invoice, tax number and
        // record, are also read from the header.
        linearLayoutTakeMealSn = headerView.findViewById(R.id.linearLayoutTakeMealSn);
        textViewTakeMealSn = headerView.findViewById(R.id.textViewTakeMealSn);
        txt_thirdsn = headerView.findViewById(R.id.txt_thirdsn);
        ll_thirdsn = headerView.findViewById(R.id.ll_thirdsn);
        txt_orderSn = headerView.findViewById(R.id.txt_orderSn);
        txt_businessType = headerView.findViewById(R.id.txt_businessType);
        txt_channels = headerView.findViewById(R.id.txt_channels);
        txt_payment = (TextView) headerView.findViewById(R.id.txt_payment);
        txt_order_number = (TextView) headerView
                .findViewById(R.id.txt_order_number);
        txt_Name = headerView.findViewById(R.id.txt_Name);
        tv_change = headerView.findViewById(R.id.tv_change);
        txt_change_times = headerView.findViewById(R.id.txt_change_times);
        ll_appointment = headerView.findViewById(R.id.ll_appointment);
        txt_appointment = headerView.findViewById(R.id.txt_appointment);
        txt_appointment_start = headerView.findViewById(R.id.txt_appointment_start);
        txt_Phone = headerView.findViewById(R.id.txt_Phone);
        txt_Address = headerView.findViewById(R.id.txt_Address);
        txt_tablenum = headerView.findViewById(R.id.txt_tablenum);
        txt_peoplenum = headerView.findViewById(R.id.txt_peoplenum);
        ll_tablenum = headerView.findViewById(R.id.ll_tablenum);
        ll_peoplenum = headerView.findViewById(R.id.ll_peoplenum);
        ll_address = headerView.findViewById(R.id.ll_address);
        ll_name = headerView.findViewById(R.id.ll_name);
        ll_phone = headerView.findViewById(R.id.ll_phone);
        ll_buffet = headerView.findViewById(R.id.ll_buffet);

        txt_buffet = headerView.findViewById(R.id.txt_buffet);
        txt_clientlen = headerView.findViewById(R.id.txt_clientlen);
        ll_clientlen = headerView.findViewById(R.id.ll_clientlen);

        /** 底部 */
        footView = view.findViewWithTag("footView");
        tv_city = headerView.findViewById(R.id.tv_city);
        tv_orderTotal = headerView.findViewById(R.id.tv_orderTotal);
        txt_brandName = headerView.findViewById(R.id.txt_brandName);
        txt_shopName = headerView.findViewById(R.id.txt_shopName);
        txt_order_date = headerView.findViewById(R.id.txt_order_date);
        txt_payMethods = headerView.findViewById(R.id.txt_payMethods);
        ll_remark = headerView.findViewById(R.id.ll_remark);
        txt_order_remark = headerView.findViewById(R.id.txt_order_remark);
        ll_invoice = headerView.findViewById(R.id.ll_invoice);
        txt_order_invoice = headerView.findViewById(R.id.txt_order_invoice);
        ll_taxNo = headerView.findViewById(R.id.ll_taxNo);
        txt_order_taxNo = headerView.findViewById(R.id.txt_order_taxNo);

        tv_order_record = headerView.findViewById(R.id.tv_order_record);
        // From here on the discount, delivery, meal box fee, surcharge, totals and agreed amount
        // rows are read from footView.
        ll_discount = footView.findViewById(R.id.ll_discount);
        txt_order_discount = (TextView) footView
                .findViewById(R.id.txt_order_discount);
        txt_order_delivery = (TextView) footView
                .findViewById(R.id.txt_order_delivery);
        ll_delivery = (LinearLayout) footView.findViewById(R.id.ll_delivery);
        txt_title_delivery = footView.findViewById(R.id.txt_title_delivery);

        /** 餐盒费 */
        ll_mealFee = footView.findViewById(R.id.ll_mealFee);
        txt_mealFee = footView.findViewById(R.id.txt_mealFee);

        /** 附加费 */
        ll_surcharge = footView.findViewById(R.id.ll_surcharge);
        tv_surcharge = footView.findViewById(R.id.tv_surcharge);
        tv_surcharge_name = footView.findViewById(R.id.tv_surcharge_name);

        txt_order_sum = (TextView) footView.findViewById(R.id.txt_order_sum);
        txt_order_subtotal = (TextView) footView.findViewById(R.id.txt_order_subtotal);

        linearLayoutAgreedAmount = footView.findViewById(R.id.linearLayoutAgreedAmount);
        textViewAgreedAmount = footView.findViewById(R.id.textViewAgreedAmount);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(View container) {

    }


    /**
     * 当前显示的页面改变时，更新页码、按钮状态并重新开始倒计时
     *
     * @param container: View
     * @param position  : 当前正在显示的position
     * @param object    ：当前对象
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        /** positionNow 用于刷新时，获取当前的位置 */
        if (positionNow == position && mCurrentView == object)
            return;
        // setPrimaryItem runs on every layout pass, so the early return on an unchanged position
        // and page keeps the timer from being restarted over and over; positionNow starts at -1
        // so the first page always gets through.
        mCurrentView = (View) object;
        // Returns before positionNow is updated, so a later call with a real view for this
        // position is still processed.
        if (mCurrentView == null)
            return;
        positionNow = position;
        // This replaces any value left by instantiateItem or setCurOrderNull with the order of the
        // page now shown.
        mOrderDetailsBean = mOrderDetailsBeans.get(position);
        if (mOrderDetailsBean != null) {
            Log.e(TAG, "setPrimaryItem():当前的订单号="
                    + mOrderDetailsBean.getOrder().getOrderNo() + "\n");
        }

        /** mCurrentView里面有显示当前的页数等信息的R.id.tv_curpos */
        tv_curpos = (TextView) mCurrentView.findViewById(R.id.tv_curpos);
        tv_totalpage = (TextView) mCurrentView.findViewById(R.id.tv_totalpage);

        // The page counter is one-based: position 0 shows "1" of the list size.
        tv_curpos.setText((position + 1) + "");

        tv_totalpage.setText(mOrderDetailsBeans.size() + "");

        // The flag must be set for this page before updateTimer reads it and before the timer
        // block below decides whether to schedule a countdown.
        updateOrderButtons(mOrderDetailsBeans.get(position));
        updateTimer();

        // The old timer is always cancelled before a new one is made, so only one countdown task
        // runs for the shown page. When the new page has no timeout, no new timer is made.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (isNeedTimeOut) {
            mTimer = new Timer();
        }
        // Final copies give the anonymous task fixed references to the timer and order of this
        // round, whatever the fields hold later.
        final Timer timer = mTimer;
        final OrderDetailBean6 order = mOrderDetailsBean;

        // With no delay and a 1000 ms period, the first tick runs at once and the next ones run
        // about once a second on the Timer's own thread. The schedule call happens only when a
        // timer was created above.
        if (isNeedTimeOut)
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The UI thread can replace mOrderDetailsBean or set it to null (see
                    // setCurOrderNull and instantiateItem), so each tick reads it once and works
                    // only while the order it was started for is still the current one.
                    OrderDetailBean6 mOrderDetailsBean = OrdersPendingViewPager.this.mOrderDetailsBean == order ? order : null;
                    // Seconds left are the bean's countdownSecond minus whole seconds elapsed
                    // since the order's countdownTime in milliseconds. For example, 120 with 45
                    // 999 ms elapsed gives 120 - 45 = 75, because integer division drops the
                    // fraction.
                    if (mOrderDetailsBean != null) {
                        /**每1秒：剩余秒数 = 服务器返回的倒计时秒数 - 已经过去的秒数*/
                        mOrderDetailsBean.getOrder().setSecond((int) (mOrderDetailsBean.getCountdownSecond() -
                                (System.currentTimeMillis() - (mOrderDetailsBean.getOrder().getCountdownTime())) / 1000));

                        /**订单的倒计时秒数超过服务器返回的值时，重置为超时时间*/
                        if (mOrderDetailsBean.getOrder().getCountdownSecond() >
                                mOrderDetailsBean.getCountdownSecond()) {
                            // When the order's own countdownSecond is larger than the bean's, it
                            // is replaced with the order's timeoutTime.
                            mOrderDetailsBean.getOrder().setCountdownSecond(mOrderDetailsBean.getOrder().getTimeoutTime());
                        }

                        // Taken from the handler's message pool. Both outcomes below send it, so
                        // each obtained message is used.
                        Message msg = handler.obtainMessage();
                        if (mOrderDetailsBean.getOrder().getSecond() <= 0) {
                            // Clamped so that updateTimer never shows a negative number of
                            // seconds.
                            mOrderDetailsBean.getOrder().setSecond(0);
                            Log.e(TAG, "setPrimaryItem().秒数结束.调用handler.msg.what = 5");
                            msg.what = 5;
                            msg.obj = mOrderDetailsBean;
                            handler.sendMessage(msg);
                            // Only the timer running this task is stopped; mTimer is replaced by
                            // the UI thread on the next page change.
                            timer.cancel();
                        } else {
                            // Any tick with time left sends what 10 without a payload; only the
                            // expiry message carries the order in obj.
                            msg.what = 10;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }, 0, 1000);
    }

    /**
     * Static, so one timer slot is shared by every instance of this adapter, and setPrimaryItem on
     * any instance cancels the slot's current timer.
     */
    public static Timer mTimer;

    @Override
    public void finishUpdate(View container) {

    }

    /**
     * Bound in findViewpageViews for the record, appointment label and appointment time rows.
     */
    TextView tv_order_record, txt_appointment, txt_appointment_start;

    /**
     * Looked up in the visible page in setPrimaryItem, not in findViewpageViews.
     */
    TextView tv_curpos, tv_totalpage;

    /**
     * 更新接单按钮的倒计时
     */
    public void updateTimer() {
        // Returns early when there is no current order. The label appends the order's remaining
        // seconds in parentheses, and the background turns red at 30 seconds or fewer: 31 keeps
        // the normal background, 30 switches to red.
        if (mOrderDetailsBean == null) {
            return;
        }

        if (isNeedTimeOut && btn_Determine != null) {
            btn_Determine.setText(mContext.getResources().getString(R.string.order_printter) + " (" + mOrderDetailsBean.getOrder().getSecond() + "S)");
            if (mOrderDetailsBean.getOrder().getSecond() <= 30) {
                btn_Determine.setBackgroundResource(R.drawable.btn_order_pending_red);
            } else {
                btn_Determine.setBackgroundResource(R.drawable.btn_order_pending_printter);
            }
        }

        // Without a timeout, the button shows the plain label with the normal background, whatever
        // countdown text it showed for an earlier page.
        if (!isNeedTimeOut) {
            Log.e(TAG, mContext.getResources().getString(R.string.order_printter));
            btn_Determine.setBackgroundResource(R.drawable.btn_order_pending_printter);
            btn_Determine.setText(mContext.getResources().getString(R.string.order_printter));
        }
    }

    /**
     * 填充数据
     */
    private void loadData() {

        // Depends on findViewpageViews having bound the view fields first, and on
        // mOrderDetailsBean pointing at the page being built.
        if (null == mOrderDetailsBean) {
            return;
        }

        OrderDetailsDataBean dataBean = mOrderDetailsBean.getOrder();
        /** 第三方单号 */

        if (!StringUtils.isBlank(dataBean.getThirdSn())) {
            ll_thirdsn.setVisibility(View.VISIBLE);
            txt_thirdsn.setText(dataBean.getThirdSn());
        } else {
            ll_thirdsn.setVisibility(View.GONE);
        }

        // Types 2 and 3 hide the distance row. For any other type, the drive distance is written
        // with a "km" suffix into the row's text.
        if (dataBean.getOrderType() == 2 || dataBean.getOrderType() == 3) {
            ll_clientlen.setVisibility(View.GONE);
        } else {
            txt_clientlen.setText(dataBean.getDriveDistance() + "km");
        }

        /** 取餐码 */
        if (!StringUtils.isEmpty(mOrderDetailsBean.getOrder().getTakeMealSn())) {
            linearLayoutTakeMealSn.setVisibility(View.VISIBLE);
            textViewTakeMealSn.setText(mOrderDetailsBean.getOrder().getTakeMealSn());
        } else {
            linearLayoutTakeMealSn.setVisibility(View.GONE);
            textViewTakeMealSn.setText("");
        }

        /** 订单流水号 */
        txt_orderSn.setText(dataBean.getSn());

        /** 业务类型，预订单 */
        if (dataBean.getOrderType() == 2 && !TextUtils.isEmpty(dataBean.getBookName()))
            txt_businessType.setText(dataBean.getOrderTypeName() + "（" + dataBean.getBookName() + "）");
        else
            txt_businessType.setText(dataBean.getOrderTypeName());

        /** 下单渠道 */
        txt_channels.setText(dataBean.getFromTypeName());

        /** 支付状态 */
        txt_payment.setText(dataBean.getPayTypeName());
        /** 订单号 */
        txt_order_number.setText(dataBean.getOrderNo());
        /** 姓名 */
        if (!StringUtils.isBlank(dataBean.getConsigneeName())) {
            ll_name.setVisibility(View.VISIBLE);
            // A new-customer mark is added when this is the first order at either the brand or the
            // store. The favourite mark follows it, so both can appear after the name.
            String newCustomerMark = (dataBean.isBrandFirstOrder() || dataBean.isStoreFirstOrder()) ? mContext.getString(R.string.new_custom) : "";
            String favouriteMark = dataBean.isFavorites() ? mContext.getString(R.string.favourite) : "";
            txt_Name.setText(dataBean.getConsigneeName() + newCustomerMark + favouriteMark);
        } else {
            ll_name.setVisibility(View.GONE);
        }

        /** 自动改单 */
        if (!dataBean.isChanged()) {
            txt_change_times.setVisibility(View.GONE);
            tv_change.setVisibility(View.GONE);
        } else {
            txt_change_times.setVisibility(View.VISIBLE);
            txt_change_times.setText("( " + dataBean.getChangeTimes() + " )");
            tv_change.setVisibility(View.VISIBLE);
        }

        /** 电话号码 */
        if (!StringUtils.isBlank(dataBean.getConsigneePhone())) {
            ll_phone.setVisibility(View.VISIBLE);
            txt_Phone.setText(dataBean.getConsigneePhone());
        } else {
            ll_phone.setVisibility(View.GONE);
        }

        // Shown by default; only types 2 and 3 hide it. Types 1 and 4 fill it with the floor
        // address, and other types leave the layout's text.
        ll_address.setVisibility(View.VISIBLE);
        /** 外卖 */
        if (dataBean.getOrderType() == 1 || dataBean.getOrderType() == 4) {
            /** 地址 */
            txt_Address.setText(dataBean.getFloorAddress());
            // The table number row is hidden for types 1, 2 and 4, and filled for type 3.
            ll_tablenum.setVisibility(View.GONE);
        }
        /** 自取单 */
        else if (dataBean.getOrderType() == 2) {
            ll_address.setVisibility(View.GONE);
            ll_tablenum.setVisibility(View.GONE);
        }
        /** 堂食单 */
        else if (dataBean.getOrderType() == 3) {
            ll_address.setVisibility(View.GONE);
            txt_tablenum.setText(dataBean.getTableNum() + "");
        }

        /** 餐具数量 */
        if (!TextUtils.isEmpty(mOrderDetailsBean.getTablewareNote())) {
            ll_peoplenum.setVisibility(View.VISIBLE);
            txt_peoplenum.setText(mOrderDetailsBean.getTablewareNote());
        } else {
            ll_peoplenum.setVisibility(View.GONE);
        }

        /** 支付方式 */
        txt_payMethods.setText(dataBean.getPayTypeName() + CommonFunction.returnPayType(mContext, dataBean.getPaymentDetails()));
        // The total uses the currency symbol for the order's currency type followed by the price
        // formatted through MathUtils.changeDouble.
        tv_orderTotal.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + MathUtils.changeDouble(dataBean.getTotalPrice()));

        /** 桌号 */
        if (!StringUtils.isBlank(dataBean.getBuffetNo())) {
            ll_buffet.setVisibility(View.VISIBLE);
            txt_buffet.setText(dataBean.getBuffetNo());
        } else {
            ll_buffet.setVisibility(View.GONE);
        }

        /** 城市 */
        tv_city.setText(dataBean.getCityName());
        /** 品牌 */
        txt_brandName.setText(dataBean.getBrandName());
        /** 门店 */
        txt_shopName.setText(dataBean.getStoreName());
        /** 下单时间 */
        txt_order_date.setText("" + dataBean.getCreateTime());
        /** 备注 */
        if (!StringUtils.isBlank(dataBean.getUserNote())) {

            ll_remark.setVisibility(View.VISIBLE);
            txt_order_remark.setText(dataBean.getUserNote() + "");
        } else {
            ll_remark.setVisibility(View.GONE);
        }

        /** 发票 */
        if (mOrderDetailsBean.getOrder().isInvoice()) {
            ll_invoice.setVisibility(View.VISIBLE);
            txt_order_invoice.setText(CommonFunction.returnInvoiceHeader(mContext, dataBean.getInvoiceType(), dataBean.getInvoiceDesc()));
        } else {
            ll_invoice.setVisibility(View.GONE);
        }

        /** 税号 */

        if (!StringUtils.isBlank(mOrderDetailsBean.getOrder().getTaxNo())) {
            ll_taxNo.setVisibility(View.VISIBLE);
            txt_order_taxNo.setText(mOrderDetailsBean.getOrder().getTaxNo());
        } else {
            ll_taxNo.setVisibility(View.GONE);
        }

        // The record row is hidden, yet its text is still formatted from the total, success and
        // cancel counts in that order.
        tv_order_record.setVisibility(View.GONE);
        /** 交易记录 */
        tv_order_record.setText(String.format(mContext.getResources().getString(R.string.record), dataBean.getUserTotalCount(), dataBean.getUserSuccessCount(), dataBean.getUserCancelCount()));


        // Resets the confirm button to the normal background while a page is built. updateTimer in
        // setPrimaryItem sets the colour for the visible page.
        if (btn_Determine != null) {
            btn_Determine.setBackgroundResource(R.drawable.btn_order_pending_printter);
        }

        // The subtotal prints getPrice as it is, while the sum and delivery fee go through
        // MathUtils.changeDouble.
        txt_order_subtotal.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + dataBean.getPrice());
        txt_order_sum.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + MathUtils.changeDouble(dataBean.getTotalPrice()));
        ll_delivery.setVisibility(View.VISIBLE);

        // The delivery row is shown first and then kept only for types 1 and 4; every other type
        // hides it.
        if (dataBean.getOrderType() == 1 || dataBean.getOrderType() == 4) {
            txt_title_delivery.setText(mContext.getResources().getString(R.string.delivery_charges));
            txt_order_delivery.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + MathUtils.changeDouble(dataBean.getDeliveryFee()));
        } else
            ll_delivery.setVisibility(View.GONE);

        /** 餐盒费 */
        if (mOrderDetailsBean.getOrder().getMealFee() > 0) {
            // The meal box fee and surcharge rows appear only for amounts above zero; zero or
            // negative amounts hide them.
            ll_mealFee.setVisibility(View.VISIBLE);
            txt_mealFee.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + dataBean.getMealFee());
        } else {
            ll_mealFee.setVisibility(View.GONE);
        }

        /** 附加费 */
        if (mOrderDetailsBean.getOrder().getSurcharge() > 0) {
            ll_surcharge.setVisibility(View.VISIBLE);
            tv_surcharge.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + dataBean.getSurcharge());
            tv_surcharge_name.setText(dataBean.getSurchargeName() + "：");
        } else {
            ll_surcharge.setVisibility(View.GONE);
        }

        /** 显示全部优惠 */
        String privilege = "";
        // A null or empty list leaves privilege empty.
        if (null != dataBean.getOrderPreferentials() && !dataBean.getOrderPreferentials().isEmpty()) {
            for (OrderPreferential orderPreferential : dataBean.getOrderPreferentials()) {
                String pricePre = "";
                // Each preferential adds its content, then the currency symbol and price only when
                // the price is not zero, then a newline. For example, content "A" with price 5
                // adds "A" + symbol + "5" and "\n", while price 0 adds "A\n".
                if (orderPreferential.getPrice() != 0) {
                    pricePre = CommonFunction.getCurrencyType(dataBean.getCurrencyType()) + orderPreferential.getPrice();
                }
                privilege += orderPreferential.getContent() + pricePre + "\n";
            }
        }

        /** 优惠 */
        if (!StringUtils.isBlank(privilege)) {
            // Any collected preferential makes privilege non-blank, so this row shows whenever at
            // least one entry has content or price.
            ll_discount.setVisibility(View.VISIBLE);
            txt_order_discount.setText(privilege + "");
        } else {
            ll_discount.setVisibility(View.GONE);
        }


        /** 显示预约单 */
        ll_appointment.setVisibility(View.VISIBLE);
        // Types 1 and 4 show the takeaway label, type 2 the pickup label, and type 3 hides the
        // row. Any other type keeps the row visible with the layout's own text.
        switch (dataBean.getOrderType()) {
            case 1:
                txt_appointment_start.setText(R.string.ordertype_takeway1);
                txt_appointment.setText(dataBean.getSendTime());
                break;
            case 2:
                txt_appointment_start.setText(R.string.ordertype_pickup1);
                txt_appointment.setText(dataBean.getSendTime());
                break;
            case 3:
                ll_appointment.setVisibility(View.GONE);
                break;
            case 4:
                txt_appointment_start.setText(R.string.ordertype_takeway1);
                txt_appointment.setText(mOrderDetailsBean.getOrder().getSendTime());

                break;
        }

        /** 社区分润 */
        if (mOrderDetailsBean.isEnableCommission()) {
            // The agreed amount is shown with the currency symbol only when commission is enabled
            // on the bean.
            linearLayoutAgreedAmount.setVisibility(View.VISIBLE);
            textViewAgreedAmount.setText(CommonFunction.getCurrencyType(dataBean.getCurrencyType())
                    + mOrderDetailsBean.getAgreedAmount());
        } else {
            linearLayoutAgreedAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no adapter state, and restoreState below ignores
        // whatever it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
