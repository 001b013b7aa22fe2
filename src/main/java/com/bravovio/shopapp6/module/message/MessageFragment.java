/*
 * Lists the messages from the last 90 days, with filters for type and reply status and a list that
 * can be pulled from either end. Each filter popup writes into the shared request bean and calls
 * updateList, which triggers a header refresh or loads page 1 directly. getData stamps the begin
 * date and a sequence number. Only the newest request's callback is applied: page 1 replaces the
 * list, and the page number advances only when rows arrive. Tapping a row opens
 * MessageDetailActivity when both permission checks pass.
 */
package com.bravovio.shopapp6.module.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.message.MessageAdapt;
import com.bravovio.shopapp6.bean.MessageList;
import com.bravovio.shopapp6.bean.MessageListRows;
import com.bravovio.shopapp6.bean.request.MessageReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.MessageTypePop;
import com.bravovio.shopapp6.popWindow.ReplyStatusPop;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View mView;
    private PullToRefreshListView pullToRefreshListView;
    private TextView tv_messagetype,tv_reply;
    private MessageTypePop messageTypePop;
    private ReplyStatusPop replyStatusPop;
    /**
     * The adapter is given this same list, so it is cleared and filled in place and then
     * notifyDataSetChanged is called.
     */
    private List<MessageList> messageLists=new ArrayList<MessageList>();
    private MessageAdapt adapter;
    private MessageReqBean messageReqBean;
    private Context mContext;
    private LinearLayout ll_reply, ll_messagetype;
    /**
     * Incremented by every getData call. A callback whose captured seq no longer matches belongs
     * to an older request and is ignored.
     */
    private int requestSeq;
    /**
     * Number of days subtracted from today to get the begin date of the query.
     */
    private static final int DAY_BEGIN_TIME = 90;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_message,null);
        mContext = getActivity();
        findViews();
        initSetting();
        return  mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Reloads on every resume, so coming back from the detail screen after a reply shows fresh
        // data.
        updateList();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }


    private  void findViews(){
        tv_messagetype=(TextView)mView.findViewById(R.id.tv_messagetype);
        tv_reply=(TextView)mView.findViewById(R.id.tv_reply);
        ll_messagetype=(LinearLayout)mView.findViewById(R.id.ll_messagetype);
        ll_reply=(LinearLayout)mView.findViewById(R.id.ll_reply);
        pullToRefreshListView=(PullToRefreshListView)mView.findViewById(R.id.lv_pullRefresh);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    // 初始化
    private void  initSetting(){
        messageReqBean=new MessageReqBean();
        messageTypePop=new MessageTypePop(mContext, mView.findViewById(R.id.ll_all));
        messageTypePop.setOnItemClickMessageType(new MessageTypePop.MessageTypeListener() {

            @Override
            public void SelectMessageType(String text, int position) {
                tv_messagetype.setText(text);
                // The popup's selected position is stored directly as the operator type filter,
                // and the list reloads at once.
                messageReqBean.setOperaterType(position);
                updateList();
            }
        });
        ll_messagetype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(messageTypePop!=null&&!messageTypePop.isShowing())
                    messageTypePop.showing();
            }
        });

        replyStatusPop=new ReplyStatusPop(mContext,mView.findViewById(R.id.ll_all));
        replyStatusPop.setOnItemClickMessageType(new ReplyStatusPop.ReplyListener() {
            @Override
            public void SelectReply(String text, int position) {
                tv_reply.setText(text);
                messageReqBean.setIsReplied(position);
                updateList();
            }
        });
        ll_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(replyStatusPop!=null&&!replyStatusPop.isShowing())
                    replyStatusPop.showing();
            }
        });

        adapter=new MessageAdapt(mContext, messageLists);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1. Pull-up keeps pageNow, which getData advanced after
                // the last page that returned rows.
                messageReqBean.setPageNow(1);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Taps during a refresh are ignored, because the list may be cleared or refilled at that
        // moment.
        if (pullToRefreshListView.isRefreshing()) {
            return;
        }

        if (AccountPermissionUtil.canReadMessageDetails()
                && AccountPermissionUtil.canClickMessageDetails(mContext)) {
            // The position counts the header row added by the pull-to-refresh list, so position 1
            // maps to index 0.
            MessageList bean=messageLists.get(position-1);
            Intent intent=new Intent();
            intent.setClass(mContext,MessageDetailActivity.class);
            intent.putExtra("info", bean);
            startActivity(intent);
        } else {
            Toast.makeText(mContext, R.string.no_permission, Toast.LENGTH_LONG).show();
        }
    }

    private void updateList(){
        // Starts the header refresh animation, and the refresh listener then loads page 1. If a
        // load is already in progress, page 1 is requested directly and the older result is dropped.
        if(!pullToRefreshListView.isRefreshing())
            pullToRefreshListView.setHeaderRefreshing();
        else {
            messageReqBean.setPageNow(1);
            getData();
        }
    }
    // 获取数据
    private void getData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Example: a run on the 100th day of a year asks for messages from day 10 onward,
        // formatted as yyyy-MM-dd.
        calendar.add(Calendar.DAY_OF_MONTH, -DAY_BEGIN_TIME);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        messageReqBean.setBeginTime(simpleDateFormat.format(calendar.getTime()));
        // Captured per request, so the callbacks can compare it with the latest value.
        final int seq = ++requestSeq;

        HttpUtil.post(mContext,
                JsonUitls.Parameters("candao.orderOwn.getRemindOrders", messageReqBean),
                new HttpUtil.WrappedSingleCallBack<MessageListRows>(MessageListRows.class) {
                    @Override
                    public void onSuccess(MessageListRows messageListRows) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Page 1 replaces the list, and later pages are appended to it.
                        if (messageReqBean.getPageNow() == 1) {
                            messageLists.clear();
                        }
                        if (messageListRows.getRows() != null && !messageListRows.getRows().isEmpty()) {
                            messageLists.addAll(messageListRows.getRows());
                            // The page advances only when rows arrive, so a pull-up that returns
                            // nothing asks for the same page next time.
                            messageReqBean.setPageNow(messageReqBean.getPageNow() + 1);
                        }
                        adapter.notifyDataSetChanged();
                        // The refresh animation is ended only if one is running, since updateList
                        // can load without starting one.
                        if (pullToRefreshListView.isRefreshing()) {
                            pullToRefreshListView.onRefreshComplete();
                        }
                        // After any successful load, rings of types 3, 4 and 5 are stopped.
                        RingManager.getInstance().stopRingForType(3);
                        RingManager.getInstance().stopRingForType(4);
                        RingManager.getInstance().stopRingForType(5);


                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // mContext comes from getActivity() in onCreateView, so the toast is
                        // skipped if it is null.
                        if (mContext != null) {
                            Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
                        }
                        // The animation is ended even on failure, so the list does not stay stuck
                        // in the refreshing state.
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onNetWorkFail() {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (mContext != null) {
                            Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        }
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }


}
