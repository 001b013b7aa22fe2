/*
 * Shows one message taken from the "info" intent extra, lists its earlier replies, and lets the
 * user reply to it, print it as a ticket or open its order. onCreate binds views and listeners
 * before reading the extra, and only then does initData fill the fields. If the account may reply,
 * initData also fetches the brand's reply reason categories. initRemindReplyReason turns them into
 * a horizontal category list; picking a category fills a vertical content list, and tapping a
 * content entry appends it to the reply box. postReply sends the text and passes the result to
 * replyHandler, which dismisses the loading dialog from showLoadingPop and closes the screen on
 * success.
 */
package com.bravovio.shopapp6.module.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.message.RemindReasonClassifyAdapter;
import com.bravovio.shopapp6.adapter.message.RemindReasonContentAdapter;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.MessageList;
import com.bravovio.shopapp6.bean.MessageListReply;
import com.bravovio.shopapp6.bean.RemindReplyBean;
import com.bravovio.shopapp6.bean.request.ReplyMessageReqBean;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseFragmentActivity {

    private ImageView iv_logo;
    private TextView tv_title, tv_date, tv_message, tv_bname, tv_sname, tv_sn, tv_phone, tv_info, tv_print;
    private EditText edit_send;
    private Button btn_send;
    /**
     * Set from the "info" extra in onCreate. initData returns without doing anything when this is
     * null.
     */
    private MessageList bean;
    private Context mContext;

    /**
     * Created on first use by showLoadingPop and reused for later replies. Both handlers dismiss
     * it if it is showing.
     */
    private LoadingProgressDialog loadingPop = null;
    private PrinterManager printerManager;

    private RecyclerView recyclerViewReasonContent;
    private RecyclerView recyclerViewReasonClassify;
    private RelativeLayout relativeLayoutReasonClassify;
    private ImageButton imageButtonLeft;
    private ImageButton imageButtonRight;
    /**
     * Distance the category list moves per arrow tap: the left button passes -200 and the right
     * button passes +200 to smoothScrollBy.
     */
    private final int SCROLL_LENGTH = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        mContext = this;
        printerManager = new PrinterManager(mContext);
        ((TextView)findViewById(R.id.tv_middle_title)).setText(mContext.getString(R.string.msg_detail));
        // Views must be bound before initListener, because the listeners are attached to these
        // fields.
        findViews();
        initListener();
        // The extra is read after the listeners are set, but before initData needs it.
        bean = (MessageList) getIntent().getSerializableExtra("info");
        initData();
    }


    private void findViews() {
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_bname = (TextView) findViewById(R.id.tv_bname);
        tv_sname = (TextView) findViewById(R.id.tv_sname);
        tv_sn = (TextView) findViewById(R.id.tv_sn);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_print = (TextView) findViewById(R.id.tv_print);
        btn_send = (Button) findViewById(R.id.btn_send);
        edit_send = (EditText) findViewById(R.id.edit_send);

        recyclerViewReasonContent = (RecyclerView) findViewById(R.id.recyclerViewReasonContent);
        relativeLayoutReasonClassify = (RelativeLayout) findViewById(R.id.relativeLayoutReasonClassify);
        recyclerViewReasonClassify = (RecyclerView) findViewById(R.id.recyclerViewReasonClassify);
        imageButtonLeft = (ImageButton) findViewById(R.id.imageButtonLeft);
        imageButtonRight = (ImageButton) findViewById(R.id.imageButtonRight);

        AccountPermissionUtil.canReadMessageOrderDetails(tv_info);
        AccountPermissionUtil.canReadMessagePrint(tv_print);
    }

    private void showLoadingPop(){
        // Lazy creation means one dialog instance serves every reply sent from this screen.
        if(loadingPop == null) {
            loadingPop = LoadingProgressDialog.createDialog(mContext, false);
        }

        loadingPop.show();

    }


    private void initData() {
        if (bean==null) {
            return;
        }

        // Concatenating with "" gives setText a String even when a getter returns null; the field
        // then shows the text "null" and nothing throws.
        tv_title.setText(""+bean.getOperationTypeName());
        tv_message.setText(""+bean.getText());
        tv_date.setText(""+bean.getCreateTime());
        tv_sn.setText(""+bean.getSn());
        tv_phone.setText(""+bean.getConsigneePhone());
        // The icon is picked by keyword in the operation type name, checked in order: first
        // keyword gives the remind icon, second gives the reminder icon, anything else the
        // complaint icon. A name containing both keywords gets the remind icon.
        if(bean.getOperationTypeName().contains("提醒")){
            iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_remind));
        }else if(bean.getOperationTypeName().contains("催单")){
            iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_reminder));
        }else{
            iv_logo.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_complaint));
        }

        // Replies are drawn before the reply-permission check, so they appear even when replying
        // is not allowed.
        addReplyView(bean.getReplyList());
        // The reasons are requested only when the permission helper, given both reply layouts,
        // returns true. The request body carries just the message's brandId.
        if (AccountPermissionUtil.canReadMessageReply(findViewById(R.id.linearLayoutReplyMessage), findViewById(R.id.linearLayoutReply))) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("brandId", bean.getBrandId());
            HttpUtil.post(this, JsonUitls.Parameters("candao.storeOwn.getReminderReplyByBrandId",  params), new HttpUtil.WrappedSingleCallBack<RemindReplyBean>(RemindReplyBean.class){

                @Override
                public void onSuccess(RemindReplyBean remindReplyBean) {
                    initRemindReplyReason(remindReplyBean);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Passing null hides both reason lists, so a failed lookup leaves no empty
                    // category bar behind.
                    initRemindReplyReason(null);
                    Toast.makeText(MessageDetailActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                }

                @Override
                public void onNetWorkFail() {
                    initRemindReplyReason(null);
                    Toast.makeText(MessageDetailActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Clears the container first, so calling initData again does not duplicate rows. Each reply
     * inflates one row and fills it with the reply text and its time.
     */
    private void addReplyView( List<MessageListReply> replyList) {
        LinearLayout ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
        ll_dynamic.removeAllViews();
        LinearLayout view = null;
        for (MessageListReply info : replyList) {
            view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_store_reply, null);
            ((TextView) view.findViewById(R.id.tv_text)).setText(""+info.getReplyText());
            ((TextView) view.findViewById(R.id.tv_rptime)).setText(""+info.getCreateTime());
            ll_dynamic.addView(view);
            view = null;
        }

    }

    private void initListener() {
        tv_info.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Permission is checked before bean. The order screen receives the order id and
                // isShowBtn set to true.
                if (AccountPermissionUtil.canClickMessageOrderDetails(mContext)) {
                    if (bean==null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(mContext, OrderDetailActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("isShowBtn", true);
                    startActivity(intent);
                }
            }
        });
        tv_print.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (AccountPermissionUtil.canClickMessagePrint(mContext)) {
                    printMessageTicket();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        });

        btn_send.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                if (AccountPermissionUtil.canClickMessageReply(MessageDetailActivity.this)) {
                    postReply();
                }
            }
        });

        imageButtonLeft.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // A negative x distance scrolls the horizontal list back toward its start.
                recyclerViewReasonClassify.smoothScrollBy(-SCROLL_LENGTH, 0);
            }
        });
        imageButtonRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                recyclerViewReasonClassify.smoothScrollBy(SCROLL_LENGTH, 0);
            }
        });
    }

    /**
     * 打印信息
     */
    private void printMessageTicket() {
        // Copies the message into a print bean and prints it. Each print gets a fresh random UUID
        // as its notice id. The creation time fills both the createTime and time fields.
        CallCenterIMBean callCenterIMBean = new CallCenterIMBean();
        callCenterIMBean.setNoticeId(UUID.randomUUID().toString());
        callCenterIMBean.setTitle(bean.getOperationTypeName());
        callCenterIMBean.setSn(bean.getSn());
        callCenterIMBean.setOrderNo(bean.getOrderNo());
        callCenterIMBean.setThirdSn(bean.getThirdSn());
        callCenterIMBean.setText(bean.getText());
        callCenterIMBean.setFromTypeName(bean.getFromTypeName());
        callCenterIMBean.setCreateTime(bean.getCreateTime());
        callCenterIMBean.setTime(bean.getCreateTime());
        callCenterIMBean.setText(bean.getText());
        callCenterIMBean.setConsigneePhone(bean.getConsigneePhone());
        // With no printer available, only a toast is shown and nothing is sent to print.
        if (printerManager.isAllNotAvail()) {
            LogOut.showToast(mContext,getResources().getString(R.string.left_printter_connect));
        }else {
            // The message bean is passed as the second argument, with every other argument null.
            printerManager.PrintOrder(null,callCenterIMBean,null,null);
        }
    }


    /**
     * Empty categories are pruned first, so the emptiness check only sees categories that have
     * content. Example: three categories, one with no content, show two. If all of them are empty,
     * the list becomes empty and both views are hidden.
     */
    private void initRemindReplyReason(RemindReplyBean data){
        removeEmptyReasonClassify(data);
        if (data == null || data.getReplyClassifyList() == null || data.getReplyClassifyList().isEmpty()) {
            recyclerViewReasonContent.setVisibility(View.GONE);
            relativeLayoutReasonClassify.setVisibility(View.GONE);
        }else {
            if (!data.getReplyClassifyList().isEmpty()) {
                RemindReasonClassifyAdapter adapter = new RemindReasonClassifyAdapter(this, data.getReplyClassifyList(), new RemindReasonClassifyAdapter.OnCheckChangeListener() {
                    @Override
                    public void onCheckChange(boolean isCheck, int position, List<RemindReplyBean.ReminderReplyClassify> data) {
                        for (RemindReplyBean.ReminderReplyClassify classify : data) {
                            classify.setCheck(false);
                        }
                        data.get(position).setCheck(isCheck);
                        if (isCheck) {
                            recyclerViewReasonContent.setVisibility(View.VISIBLE);
                            ((RemindReasonContentAdapter)recyclerViewReasonContent.getAdapter()).setReminderReplyContentList(data.get(position).getReplyContentList());
                        }else {
                            recyclerViewReasonContent.setVisibility(View.GONE);
                        }
                    }
                });
                // The content list stays hidden until a category is checked.
                recyclerViewReasonContent.setVisibility(View.GONE);
                recyclerViewReasonClassify.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recyclerViewReasonClassify.setAdapter(adapter);
                relativeLayoutReasonClassify.setVisibility(View.VISIBLE);

                // Starts with a null list; it is filled when a category is selected.
                RemindReasonContentAdapter contentAdapter = new RemindReasonContentAdapter(this, null, new RemindReasonContentAdapter.OnReasonContentClickListener() {
                    @Override
                    public void onReasonContentClick(String content) {
                        // Appends the tapped text plus a space to whatever is already typed. Taps
                        // on "A" then "B" give "A B ".
                        edit_send.setText(edit_send.getText().toString() + content + " ");
                    }
                });
                // The vertical layout has reverseLayout set to true, so items are laid out from
                // the bottom.
                recyclerViewReasonContent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
                recyclerViewReasonContent.setAdapter(contentAdapter);
            }
        }


    }


    /**
     * Removes categories with a null or empty content list in place, which changes the caller's
     * bean. After a removal i is stepped back, so the element that shifted into slot i is checked
     * too. Example: for [A empty, B empty, C], A is removed and i goes back to -1, then 0. B, now
     * at 0, is removed the same way, and C is kept.
     */
    private void removeEmptyReasonClassify(RemindReplyBean data) {
        if (data == null || data.getReplyClassifyList() == null || data.getReplyClassifyList().isEmpty()) {
            return;
        }

        List<RemindReplyBean.ReminderReplyClassify> classifyList = data.getReplyClassifyList();
        for (int i = 0; i < classifyList.size(); i++) {
            List<RemindReplyBean.ReminderReplyContent> contentList = classifyList.get(i).getReplyContentList();
            if (contentList == null || contentList.isEmpty()) {
                classifyList.remove(i);
                i--;
            }
        }
    }


    /**
     * Blank input returns before the dialog appears. The local bean shadows the field, so the
     * message id comes from this.bean, and the text is sent trimmed.
     */
    private void postReply() {
        if (StringUtils.isBlank(edit_send.getText().toString()))
            return;
        showLoadingPop();
        ReplyMessageReqBean bean = new ReplyMessageReqBean();
        bean.setWid(this.bean.getWid());
        bean.setReplyText(edit_send.getText().toString().trim());
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.orderOwn.orderWarningReply",bean), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = replyHandler.obtainMessage();
                try {
                    // The server status becomes msg.what, and replyHandler treats 1 as success.
                    // Any other status puts the server's msg text in obj for the toast.
                    msg.what = response.getInt("status");
                    if (response.getInt("status") == 1) {
                        // The input is cleared here on success, before replyHandler shows the
                        // toast and finishes.
                        edit_send.setText("");

                    } else {
                        msg.obj = response.getString("msg");
                    }
                } catch (JSONException e) {
                    // On a JSON error, the same message is handed to the exception helper, and the
                    // message is still sent below.
                    HttpUtil.httpClientExceptionMsg(mContext, msg);
                    e.printStackTrace();
                }
                replyHandler.sendMessage(msg);
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads go through the same helper with replyHandler, which is
                // where the loading dialog is dismissed.
                HttpUtil.httpClientFailedMsg(mContext, replyHandler);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                HttpUtil.httpClientFailedMsg(mContext, replyHandler);
                super.onFailure(statusCode, headers, responseString, throwable);
            }

        });
    }

    /**
     * Dismisses the dialog, then for what 1 parses obj as a JSON array of messages. The first
     * element replaces bean and redraws the screen, and an empty array closes it. Any other code
     * shows obj as a toast and closes the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(loadingPop != null && loadingPop.isShowing()) { loadingPop.dismiss(); }
            if (msg.what == 1) {

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<MessageList>>() {
                }.getType();
                List<MessageList> list = gson.fromJson((String) msg.obj, type);
                if (list.size() > 0) {
                    bean = list.get(0);
                    initData();
                } else {
                    finish();
                }
            } else {
                LogOut.showToast(mContext,(String) msg.obj);
                finish();
            }

        }

    };


    /**
     * Always dismisses the loading dialog first. For what 1 it shows the success toast and closes
     * the screen; otherwise it shows obj as a toast and stays open so the user can retry.
     */
    @SuppressLint("HandlerLeak")
    private Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(loadingPop != null && loadingPop.isShowing()) { loadingPop.dismiss(); }
            if (msg.what == 1) {
                LogOut.showToast(mContext,mContext.getString(R.string.reply_suc));
                finish();
            } else {
                LogOut.showToast(mContext,(String) msg.obj);
            }

        }

    };


}
