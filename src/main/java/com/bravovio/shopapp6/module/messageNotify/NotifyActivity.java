/*
 * Shows notice messages of types 25, 33 and 35 for a chosen date range. They load page by page
 * from the getNoticeMessages service into a pull-to-refresh list. reqBean is the shared request
 * state: the date pickers write its begin and end times, a pull-down resets its page to 1, and
 * each load that returns rows advances its page. Picking a start date clears the end date, so the
 * next fetch waits for an end date within six days of the start. A first-page load whose range
 * covers the current moment posts a NotifyRedPointEvent with false.
 */
package com.bravovio.shopapp6.module.messageNotify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.messageNotify.NotifyAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.NoticeMessagesBean;
import com.bravovio.shopapp6.bean.request.NoticeMessagesReqBean;
import com.bravovio.shopapp6.event.NotifyRedPointEvent;
import com.bravovio.shopapp6.module.menuManager.ProductStockManagerActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen controller; it is also the click listener for the back area and both date fields,
 * dispatched in onClick by view id.
 */
public class NotifyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout title_ll_left;
    private TextView title_tv_name;
    private TextView textViewStartTime;
    private TextView textViewEndTime;
    private PullToRefreshListView lvNotify;

    private NotifyAdapter adapter;
    /**
     * The one request object reused for every fetch. Its pageNow is the page to request next, and
     * a value of 1 tells the response handler to replace the list rather than append to it.
     */
    private NoticeMessagesReqBean reqBean;
    /**
     * Kept so the network callbacks can tell whether the activity is still alive. onDestroy nulls
     * it, and late responses then skip all UI work.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        context = this;
        initView();
        initListener();
        title_tv_name.setText(R.string.system_message);

        // The default request is built first so setData can show today's date in both fields. No
        // fetch is called directly here; the first load depends on refreshProductList starting a
        // header refresh.
        reqBean=getDefaultReqBean();
        setData(reqBean);
        refreshProductList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context=null;
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        textViewStartTime=(TextView) findViewById(R.id.textViewStartTime);
        textViewEndTime=(TextView) findViewById(R.id.textViewEndTime);

        lvNotify=(PullToRefreshListView)findViewById(R.id.lvNotify);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        lvNotify.setMode(PullToRefreshBase.Mode.BOTH);
        lvNotify.getRefreshableView().setPadding(getResources().getDimensionPixelOffset(R.dimen.dp_10),0,getResources().getDimensionPixelOffset(R.dimen.dp_10),0);
        lvNotify.getRefreshableView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        lvNotify.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions need both dates set; otherwise checkParameter ends the refresh
                // and nothing is fetched.
                if(checkParameter()) {
                    // Resetting to page 1 makes the response replace the list instead of appending
                    // to it.
                    reqBean.setPageNow(1);
                    getNoticeMessages();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(checkParameter()) {
                    // Uses the current pageNow, which was already advanced after the last
                    // non-empty page.
                    getNoticeMessages();
                }
            }
        });

        adapter = new NotifyAdapter(this);
        adapter.setOnViewClickListener(new NotifyAdapter.OnViewClickListener() {

            @Override
            public void onViewClick(CallCenterIMBean callCenterIMBean) {
                // Only types 25 and 33 navigate; a click on any other type, such as 35, does
                // nothing.
                if (callCenterIMBean.getType() == 25) {
                    Intent intent = new Intent();
                    intent.setClass(context, OrderDetailActivity.class);
                    intent.putExtra("orderId", callCenterIMBean.getOrderId());
                    intent.putExtra("isShowBtn", true);
                    startActivity(intent);
                } else if (callCenterIMBean.getType() == 33) {
                    Intent intent = new Intent();
                    intent.putExtra("storeId", callCenterIMBean.getStoreId());
                    intent.setClass(context, ProductStockManagerActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        lvNotify.setAdapter(adapter);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        textViewStartTime.setOnClickListener(this);
        textViewEndTime.setOnClickListener(this);
    }

    private void refreshProductList() {
        // Avoids restarting a refresh that is already running.
        if (!lvNotify.isRefreshing()) {
            lvNotify.setHeaderRefreshing();
        }
    }

    /**
     * Checks begin then end time. The first empty one shows that field's hint as a toast and stops
     * the refresh indicator before returning false.
     */
    private boolean checkParameter() {
        if(StringUtils.isEmpty(reqBean.getBeginTime())) {
            Toast.makeText(context,textViewStartTime.getHint().toString(),Toast.LENGTH_LONG).show();
            lvNotify.onRefreshComplete();
            return false;
        }
        if(StringUtils.isEmpty(reqBean.getEndTime())) {
            Toast.makeText(context,textViewEndTime.getHint().toString(),Toast.LENGTH_LONG).show();
            lvNotify.onRefreshComplete();
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.textViewStartTime:
                showStartTimeDialog();
                break;
            case R.id.textViewEndTime:
                showEndTimeDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Mirrors the request dates into the two fields. After the start date changes, the end time is
     * empty, so that field shows blank and its hint appears.
     */
    private void setData(NoticeMessagesReqBean reqBean) {
        textViewStartTime.setText(reqBean.getBeginTime());
        textViewEndTime.setText(reqBean.getEndTime());
    }

    /**
     * Starting request: types 25, 33 and 35, page 1 with 20 rows, and today's date as both begin
     * and end in yyyy-MM-dd form.
     */
    private NoticeMessagesReqBean getDefaultReqBean() {
        NoticeMessagesReqBean reqBean=new NoticeMessagesReqBean();
        List<Integer> operaterTypeList=new ArrayList<>();
        operaterTypeList.add(25);
        operaterTypeList.add(33);
        operaterTypeList.add(35);
        reqBean.setOperaterTypeList(operaterTypeList);
        reqBean.setPageNow(1);
        reqBean.setPageSize(20);
        Date now=new Date();
        reqBean.setBeginTime(DateUtils.dateToString(now,"yyyy-MM-dd"));
        reqBean.setEndTime(DateUtils.dateToString(now,"yyyy-MM-dd"));
        return reqBean;
    }

    private String getDateFormat(Date date) {
        return DateUtils.dateToString(date,"yyyy-MM-dd");
    }

    private void showStartTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so these two set calls bound the picker to whole years.
        startDate.set(2017,0,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 11, 31);

        try {
            // Pre-selects the current begin date. If the parse fails, the exception is swallowed
            // and the picker opens on today.
            if (!StringUtils.isBlank(reqBean.getBeginTime())) {
                selectedDate.setTime(DateUtils.stringToDate(reqBean.getBeginTime(), "yyyy-MM-dd"));
            }
        } catch (Exception e) {
        }

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                reqBean.setBeginTime(getDateFormat(date));
                // Clearing the end time forces it to be picked again against the new start. No
                // fetch runs until that happens.
                reqBean.setEndTime("");
                setData(reqBean);
            }
        }).setRangDate(startDate, endDate).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    private void showEndTimeDialog() {
        // The end picker's range is built from the begin date, so it refuses to open without one.
        if (StringUtils.isBlank(reqBean.getBeginTime())) {
            Toast.makeText(this,textViewStartTime.getHint().toString(),Toast.LENGTH_LONG).show();
            return;
        }
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // If either parse throws, all three calendars stay at the current time.
        try {
            Date beginDate = DateUtils.stringToDate(reqBean.getBeginTime(), "yyyy-MM-dd");
            if(!StringUtils.isBlank(reqBean.getEndTime())) {
                selectedDate.setTime(DateUtils.stringToDate(reqBean.getEndTime(), "yyyy-MM-dd"));
            } else {
                selectedDate.setTime(beginDate);
            }
            startDate.setTime(beginDate);
            // Limits the end to begin through begin plus six days. For example, a begin of day D
            // allows ends from D to D+6, a seven-day window inclusive.
            endDate.setTime(DateUtils.addDay(beginDate,6));
        }catch(Exception e) {
        }

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                reqBean.setEndTime(getDateFormat(date));
                setData(reqBean);
                // Picking an end date is the step that triggers a reload.
                refreshProductList();
            }
        }).setRangDate(startDate, endDate).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    private void getNoticeMessages() {
        // Posts the current reqBean, including its page and dates, to the notice-messages service.
        HttpUtil.post(this, JsonUitls.Parameters("candao.orderOwn.getNoticeMessages", reqBean), new HttpUtil.WrappedSingleCallBack<NoticeMessagesBean>(NoticeMessagesBean.class) {
            @Override
            public void onSuccess(NoticeMessagesBean result) {
                if (context != null) {
                    // Page 1 replaces the adapter's rows and may clear the red point; later pages
                    // append.
                    if(reqBean.getPageNow() == 1) {
                        adapter.setList(result.getRows());
                        sendEvent();
                    } else {
                        adapter.addList(result.getRows());
                    }


                    // Advances only when rows came back. For example, page 1 with 20 rows sets
                    // pageNow to 2 and the next pull-up asks for page 2. An empty page leaves
                    // pageNow as it was, so a later pull-up asks for the same page again.
                    if(result.getRows() != null && !result.getRows().isEmpty()) {
                        reqBean.setPageNow(reqBean.getPageNow()+1);
                    } else {
                        // An empty first page means the range has no data; an empty later page
                        // means the end of the list.
                        if(reqBean.getPageNow() == 1) {
                            Toast.makeText(context,getString(R.string.no_data),Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context,getString(R.string.no_more_data),Toast.LENGTH_LONG).show();
                        }
                    }

                    // Stops the refresh indicator on every success path.
                    lvNotify.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (context != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                    lvNotify.onRefreshComplete();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context != null) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();

                    lvNotify.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Posts the event only when the current time falls between the begin date and the day after
     * the end date. Moving the end forward one day counts the whole end day: with begin and end
     * both today, any moment today qualifies.
     */
    private void sendEvent() {
        boolean isSendEvent=false;
        try {
            Date beginDate = DateUtils.stringToDate(reqBean.getBeginTime(), "yyyy-MM-dd");
            Date endDate = DateUtils.stringToDate(reqBean.getEndTime(), "yyyy-MM-dd");
            endDate = DateUtils.addDay(endDate,1);
            Date now = new Date();
            if(beginDate.before(now) && now.before(endDate)) {
                isSendEvent = true;
            }
        } catch (Exception e) {
            // A parse failure leaves isSendEvent false, so no event is posted.
            e.printStackTrace();
        }
        if(isSendEvent) {
            EventBus.getDefault().post(new NotifyRedPointEvent(false));
        }
    }
}
