/*
 * Collects order-search filters into the public static OrderQueryBean, then sends the user either
 * to the "orderQueryList" fragment of the host MainNavigationActivity or to
 * CloudOrderListActivity. Pop-up selectors and two SelectWeekDialog pickers fill the bean through
 * callbacks. The static start-date fields of SelectWeekDialog are also written here and gate the
 * end-date picker. The lifecycle order matters: onCreateView binds the views, onActivityCreated
 * builds the pop-ups and resets the bean before wiring listeners, and onResume re-applies the
 * remembered start date. The search button validates the bean in a fixed sequence before routing,
 * and any failed check shows a toast and stops.
 */
package com.bravovio.shopapp6.module.orderQuery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderQueryBean;
import com.bravovio.shopapp6.dialog.OrderTypeExplainDialog;
import com.bravovio.shopapp6.dialog.SelectWeekDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectBrand;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectBusinessType;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectFromType;
import com.bravovio.shopapp6.popWindow.OrderQuerySelectStore;
import com.bravovio.shopapp6.popWindow.OrderStatusWMandTakePopWindow;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The hosting activity must be a MainNavigationActivity, because mContext is cast to it on reset
 * and on search.
 */
public class OrderQueryFragment extends Fragment {
    private LinearLayout ll_selectBrand, ll_selectStore, ll_selectSendType, ll_selectFromType, ll_orderstatus,
            ll_ordertime_from, ll_ordertime_to;
    private TextView txt_selectBrand, txt_selectStore, txt_selectSendType, txt_selectFromType, text_orderstatus,
            text_timefrom, text_timeto;
    private EditText edit_ordernumber, edit_address;
    private Button btn_search, btn_reset, btn_cloud_order, btn_store_order;
    private OrderQuerySelectBrand orderQuerySelectBrand;
    private OrderQuerySelectStore orderQuerySelectStore;
    private OrderQuerySelectBusinessType orderQuerySelectBusinessType;
    private OrderQuerySelectFromType orderQuerySelectFromType;
    private OrderStatusWMandTakePopWindow orderStatusWMandTakePopWindow;
    private SelectWeekDialog selectTimeDialogFrom, selectTimeDialogTo;
    private Context mContext;
    private ImageView iv_doubt;
    /**
     * Holds the last start date as year, month and day; all three are 0 until setWeekDate first
     * runs, and onResume uses that to tell whether to fall back to today.
     */
    private int year, month, day;

    /**
     * Public static, so the bean outlives this fragment instance, and each reset swaps in a new
     * object rather than clearing the old one.
     */
    public static OrderQueryBean orderQueryBean;
    private View mView;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached here because every later step (pop-ups, resources, toasts, the activity cast)
        // goes through mContext.
        mContext = getActivity();
        mView = inflater.inflate(R.layout.fragment_orderquery, null);
        findViews();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSetting();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // By the first onResume, resetViewAndValue has already run initWeekDate, so this branch
        // normally only re-copies the remembered start date into SelectWeekDialog's static fields,
        // which other code may have changed meanwhile.
        if (0 != year && 0 != month && 0 != day) {
            setWeekDate(year, month, day);
        } else {
            initWeekDate();
        }
    }

    /**
     * 设置周的日期
     */
    private void initWeekDate() {
        // One is added to the DateUtils month before use, and setDateFormat writes the month
        // exactly as it receives it.
        Date date = new Date();
        int mCurrentYear = DateUtils.getYear(date);
        int mCurrentMonth = DateUtils.getMonth(date) + 1;
        int mCurrentDay = DateUtils.getDay(date);
        setWeekDate(mCurrentYear, mCurrentMonth, mCurrentDay);
        // Both start and end are set to today, so a fresh or reset form searches a single day.
        setDateFormat(mCurrentYear, mCurrentMonth, mCurrentDay, true);
        setDateFormat(mCurrentYear, mCurrentMonth, mCurrentDay, false);
    }

    /**
     * 设置周的日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void setWeekDate(int year, int month, int day) {
        // The instance fields let onResume restore the date, and the static copies are what the
        // end-date click handler checks before opening its picker.
        this.year = year;
        this.month = month;
        this.day = day;
        SelectWeekDialog.mSelectFromYear = year;
        SelectWeekDialog.mSelectFromMonth = month;
        SelectWeekDialog.mSelectFromDay = day;
    }

    private void findViews() {
        ll_selectBrand = (LinearLayout) mView.findViewById(R.id.ll_selectBrand);
        ll_selectStore = (LinearLayout) mView.findViewById(R.id.ll_selectStore);
        ll_selectSendType = (LinearLayout) mView.findViewById(R.id.ll_selectSendType);
        ll_selectFromType = (LinearLayout) mView.findViewById(R.id.ll_selectFromType);
        ll_orderstatus = (LinearLayout) mView.findViewById(R.id.ll_orderstatus);
        ll_ordertime_from = (LinearLayout) mView.findViewById(R.id.ll_ordertime_from);
        ll_ordertime_to = (LinearLayout) mView.findViewById(R.id.ll_ordertime_to);

        txt_selectBrand = (TextView) mView.findViewById(R.id.txt_selectBrand);
        txt_selectStore = (TextView) mView.findViewById(R.id.txt_selectStore);
        txt_selectSendType = (TextView) mView.findViewById(R.id.txt_selectSendType);
        txt_selectFromType = (TextView) mView.findViewById(R.id.txt_selectFromType);
        text_orderstatus = (TextView) mView.findViewById(R.id.text_orderstatus);
        text_timefrom = (TextView) mView.findViewById(R.id.text_timefrom);
        text_timeto = (TextView) mView.findViewById(R.id.text_timeto);

        edit_ordernumber = (EditText) mView.findViewById(R.id.edit_ordernumber);
        btn_search = (Button) mView.findViewById(R.id.btn_search);
        btn_reset = (Button) mView.findViewById(R.id.btn_reset);
        edit_address = (EditText) mView.findViewById(R.id.edit_address);

        btn_store_order = (Button) mView.findViewById(R.id.btn_store_order);
        btn_cloud_order = (Button) mView.findViewById(R.id.btn_cloud_order);
        iv_doubt = (ImageView) mView.findViewById(R.id.iv_doubt);
    }

    /**
     * 初始化设置控件、设置默认更多筛选的选择参数
     */
    private void initSetting() {
        // All pop-ups anchor to the ll_all view; these run after findViews because
        // resetViewAndValue, called last, writes into the bound text views.
        orderQuerySelectBrand = new OrderQuerySelectBrand(mContext, mView.findViewById(R.id.ll_all));
        orderQuerySelectStore = new OrderQuerySelectStore(mContext, mView.findViewById(R.id.ll_all));
        orderQuerySelectBusinessType = new OrderQuerySelectBusinessType(mContext, mView.findViewById(R.id.ll_all));
        orderQuerySelectFromType = new OrderQuerySelectFromType(mContext, mView.findViewById(R.id.ll_all));
        orderStatusWMandTakePopWindow = new OrderStatusWMandTakePopWindow(mContext, mView.findViewById(R.id.ll_all),
                false);
        selectTimeDialogFrom = new SelectWeekDialog(mContext);
        selectTimeDialogTo = new SelectWeekDialog(mContext);
        resetViewAndValue();
    }

    /**
     * 恢复默认搜索参数值
     */
    private void resetViewAndValue() {
        // A new bean replaces the shared reference. FromType and ConsigneeAddress are not set
        // here, so they keep the new bean's defaults until a source is chosen or a search copies
        // the address.
        orderQueryBean = new OrderQueryBean();
        // Goes through setOrderType so the two type buttons are repainted along with the bean
        // value.
        setOrderType(1); // 默认订单类型为店内单
        orderQueryBean.setBrandId(0);
        orderQueryBean.setStoreId(0);
        orderQueryBean.setSendType(0);
        orderQueryBean.setOrderStatusNum("0");
        orderQueryBean.setOrderStatus(mContext.getResources().getString(R.string.orderquery_orderstatus_all));
        orderQueryBean.setDateFrom("");
        orderQueryBean.setDateFromStr("");
        orderQueryBean.setDateTo("");
        orderQueryBean.setDateToStr("");
        orderQueryBean.setOrderNumber("");
        orderQueryBean.setSn("");
        orderQueryBean.setThirdSn("");
        orderQueryBean.setExtOrderId("");

        txt_selectBrand.setText(R.string.orderquery_select_brand_all);
        txt_selectStore.setText(R.string.orderquery_select_store_all);
        txt_selectFromType.setText(R.string.orderquery_select_fromtype_all);
        txt_selectSendType.setText(R.string.select_businesstypeall);
        text_orderstatus.setText(R.string.orderquery_orderstatus_all);
        edit_ordernumber.setText("");
        edit_address.setText("");
        // Must run after the bean is recreated, because setDateFormat writes the date strings into
        // the new bean.
        initWeekDate(); // 恢复周为当日数

        // 设置更多筛选按钮颜色
        ((MainNavigationActivity) mContext).setMoreSearchColor();
    }

    /**
     * 设置订单类型 1 : 店内单 ；2 ： 云店单
     *
     * @param orderType 订单类型
     */
    private void setOrderType(int orderType) {
        // Any value other than 1 is styled as a cloud-store order; the selected button gets
        // btn_orders_pending_printter_n and the other gets btn_correction_focus.
        orderQueryBean.setType(orderType);
        if (orderType == 1) {
            btn_store_order.setBackgroundResource(R.drawable.btn_orders_pending_printter_n);
            btn_cloud_order.setBackgroundResource(R.drawable.btn_correction_focus);
        } else {
            btn_store_order.setBackgroundResource(R.drawable.btn_correction_focus);
            btn_cloud_order.setBackgroundResource(R.drawable.btn_orders_pending_printter_n);
        }
    }

    private void initListener() {
        btn_reset.setOnClickListener(new View.OnClickListener() {// 重置
            @Override
            public void onClick(View v) {
                resetViewAndValue();
            }
        });

        btn_search.setOnClickListener(new View.OnClickListener() {// 搜索
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // This check uses the display strings: a start date with no end date is rejected.
                // This case arises after a new start is picked, because that clears the end date.
                if (!StringUtils.isEmpty(orderQueryBean.getDateFromStr())
                        && StringUtils.isEmpty(orderQueryBean.getDateToStr())) {
                    Toast.makeText(mContext, R.string.please_select_end_date, Toast.LENGTH_LONG).show();
                    return;
                }

                // This check uses the padded yyyy-MM-dd strings, and only when both are present; a
                // start after the end is rejected.
                if (!TextUtils.isEmpty(orderQueryBean.getDateFrom())
                        && (!TextUtils.isEmpty(orderQueryBean.getDateTo()))) {
                    // 起始时间 要小于 结束时间
                    if (!DateUtils.isStartTimeBeforeEndTime(orderQueryBean.getDateFrom(),
                            orderQueryBean.getDateTo())) {
                        Toast.makeText(mContext, R.string.search_data_tip, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The edit fields reach the bean only here, so typed text that was never searched
                // is not kept in the bean.
                orderQueryBean.setOrderNumber(edit_ordernumber.getText().toString());
                orderQueryBean.setConsigneeAddress(edit_address.getText().toString());

                //如果选择了第三方单号，此时该渠道仅能选择一个第三方渠道
                if (!StringUtils.isBlank(orderQueryBean.getThirdSn())) {
                    ArrayList<Integer> listFromType = orderQueryBean.getFromType();
                    if (listFromType == null || listFromType.size() != 1 ||
                            !ChannelsUtil.isExternalChannel(listFromType.get(0))) {
                        Toast.makeText(mContext, R.string.please_select_third_channel, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // 如果查询条件有订单地址且不为空时，只能选择同一天进行查询，且只能按照门店查询。
                if (!StringUtils.isBlank(orderQueryBean.getConsigneeAddress())) {
                    // The variable names are swapped relative to their meaning: currentDay holds
                    // the end date and searchDay holds the start date. An address search needs a
                    // specific store (a store id other than 0) and a start and end on the same
                    // day.
                    Date currentDay = DateUtils.StringToDate(orderQueryBean.getDateTo());
                    Date searchDay = DateUtils.StringToDate(orderQueryBean.getDateFrom());
                    if (orderQueryBean.getStoreId() == 0 || !DateUtils.isSameDay(currentDay, searchDay)) {
                        Toast.makeText(mContext, R.string.address_search_restrict, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // Routing reads the type last set by setOrderType. Type 1 swaps fragments inside
                // the activity, and any other type opens the cloud order list activity.
                if (orderQueryBean.getType() == 1) { // 店内单
                    ((MainNavigationActivity) mContext).SetCurrentShowFragment("orderQueryList", false);
                } else { // 云店单
                    startActivity(new Intent(mContext, CloudOrderListActivity.class));
                }
            }
        });

        // 选择品牌
        orderQuerySelectBrand.setOnItemClickSelectBrand(new OrderQuerySelectBrand.OrderQuerySelectBrandListener() {
            @Override
            public void SelectBrand(String Brand, int BrandID) {
                // Changing the brand resets the store to "all", because the store list opened
                // below is filtered by the current brand id.
                orderQueryBean.setBrandId(BrandID);
                txt_selectBrand.setText(Brand);
                orderQueryBean.setStoreId(0);
                txt_selectStore.setText(R.string.orderquery_select_store_all);
            }
        });
        ll_selectBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pop-up only when it is not already on screen, so repeated taps do not
                // stack it.
                if (null != orderQuerySelectBrand && !orderQuerySelectBrand.isShowing()) {
                    orderQuerySelectBrand.showing();
                }
            }
        });

        // 选择门店
        orderQuerySelectStore.setOnItemClickSelectStore(new OrderQuerySelectStore.OrderQuerySelectStoreListener() {
            @Override
            public void SelectStore(String Store, int StoreID) {
                orderQueryBean.setStoreId(StoreID);
                txt_selectStore.setText(Store);
            }
        });
        ll_selectStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current brand id, which is 0 after a reset, so the store list matches
                // the brand chosen above.
                orderQuerySelectStore.showing(orderQueryBean.getBrandId());
            }
        });

        // 消费方式
        orderQuerySelectBusinessType.setOnItemClickSendType(new OrderQuerySelectBusinessType.OnItemClickSendType() {

            @Override
            public void onItemClickSendType(String stype, int typeid) {
                // The bean keeps the numeric id, and the label shows the chosen name.
                orderQueryBean.setSendType(typeid);
                txt_selectSendType.setText(stype);
            }
        });
        ll_selectSendType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != orderQuerySelectBusinessType && !orderQuerySelectBusinessType.isShowing()) {
                    orderQuerySelectBusinessType.showing();
                }
            }
        });

        // 来源
        orderQuerySelectFromType.setOnItemClickSelectFromType(new OrderQuerySelectFromType.OrderQuerySelectFromTypeListener() {
            @Override
            public void SelectFromType(ArrayList<String> FromType, ArrayList<Integer> FromTypeID) {
                // The ids list is stored as given, while the label joins the names. For example,
                // names A and B build "A,B," and the last character is cut to leave "A,B".
                orderQueryBean.setFromType(FromTypeID);
                String FromT = "";
                for (int i = 0; i < FromType.size(); i++) {
                    FromT += FromType.get(i) + ",";
                }
                txt_selectFromType.setText(FromT.substring(0, FromT.length() - 1));
            }
        });
        ll_selectFromType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != orderQuerySelectFromType && !orderQuerySelectFromType.isShowing()) {
                    orderQuerySelectFromType.showing();
                }
            }
        });

        // 订单状态
        orderStatusWMandTakePopWindow.setOnItemClickWMandTake(new OrderStatusWMandTakePopWindow.OnItemClickWMandTake() {

            @Override
            public void onItemClickWMandTake(String WMandTack, int WMandTackNum) {
                text_orderstatus.setText(WMandTack);
                // The status number is stored as a string, matching the "0" default set on reset.
                orderQueryBean.setOrderStatusNum("" + WMandTackNum);
                orderQueryBean.setOrderStatus(WMandTack);
            }
        });
        ll_orderstatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != orderStatusWMandTakePopWindow && !orderStatusWMandTakePopWindow.isShowing()) {
                    orderStatusWMandTakePopWindow.showing();
                }
            }
        });

        // 时间from
        ll_ordertime_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are opened with ShowDialog(false).
                selectTimeDialogFrom.ShowDialog(false);
            }
        });
        selectTimeDialogFrom.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int newyear, int newmonth, int newday) {
                // A new start date updates the label and bean, records it in the shared static
                // fields, then clears the end date. The user must pick the end again, and the
                // search refuses to run until they do.
                setDateFormat(newyear, newmonth, newday, true);
                setWeekDate(newyear, newmonth, newday); // 重置当前周

                // 重置结束日期
                orderQueryBean.setDateTo("");
                orderQueryBean.setDateToStr("");
                text_timeto.setText("");
            }
        });

        // 时间to
        ll_ordertime_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未选择起始日期时，结束日期菜单不可开
                if (0 == SelectWeekDialog.mSelectFromYear || 0 == SelectWeekDialog.mSelectFromMonth
                        || 0 == SelectWeekDialog.mSelectFromDay
                        || StringUtils.isEmpty(orderQueryBean.getDateFromStr())) {
                    return;
                }
                selectTimeDialogTo.ShowDialog(false);
            }
        });
        selectTimeDialogTo.setOnSelectedDateListener(new SelectWeekDialog.OnSelectedTimeListener() {
            @Override
            public void SelectedTime(int newyear, int newmonth, int newday) {
                // Only the end date changes here; whether it falls after the start is checked at
                // search time.
                setDateFormat(newyear, newmonth, newday, false);
            }
        });

        // 说明 帮助文档
        iv_doubt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OrderTypeExplainDialog(mContext).show();
            }
        });

        // The type buttons only change the bean and the button styling; nothing is searched until
        // the search button is pressed.
        btn_store_order.setOnClickListener(new View.OnClickListener() { // 店内单
            @Override
            public void onClick(View v) {
                setOrderType(1);
            }
        });

        btn_cloud_order.setOnClickListener(new View.OnClickListener() { // 云店单
            @Override
            public void onClick(View v) {
                setOrderType(2);
            }
        });
    }

    /**
     * 设置开始和结束时间
     *
     * @param newyear  年
     * @param newmonth 月
     * @param newday   日
     * @param isFrom   是否为起始时间
     */
    private void setDateFormat(int newyear, int newmonth, int newday, boolean isFrom) {
        if (isFrom) {// 时间from
            // The label uses unpadded numbers with localized year, month and day suffixes, while
            // the bean gets a zero-padded form. For example, month 5 and day 7 show as 5 and 7 but
            // are stored as -05-07.
            text_timefrom.setText(newyear + mContext.getResources().getString(R.string.orderquery_year) + newmonth
                    + mContext.getResources().getString(R.string.orderquery_month) + newday
                    + mContext.getResources().getString(R.string.orderquery_day));
            orderQueryBean.setDateFrom(newyear + "-" + String.format("%02d", newmonth) + "-"
                    + String.format("%02d", newday));
            // The display string is read back from the TextView, so it always matches what the
            // user sees.
            orderQueryBean.setDateFromStr(text_timefrom.getText().toString());
        } else {// 时间to
            text_timeto.setText(newyear + mContext.getResources().getString(R.string.orderquery_year) + newmonth
                    + mContext.getResources().getString(R.string.orderquery_month) + newday
                    + mContext.getResources().getString(R.string.orderquery_day));
            orderQueryBean.setDateTo(newyear + "-" + String.format("%02d", newmonth) + "-"
                    + String.format("%02d", newday));
            orderQueryBean.setDateToStr(text_timeto.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the inflated view reference when the view is torn down; the bean and the static
        // dialog date fields stay as they were.
        mView = null;
        super.onDestroyView();
    }

}
