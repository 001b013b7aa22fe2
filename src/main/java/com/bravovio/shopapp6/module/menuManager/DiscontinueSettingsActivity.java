/*
 * Lets the user set the sale (up) and discontinue (down) schedule for one product in one store and
 * channel, taken from the intent's pid, storeId and item extras. Both the sale and discontinue
 * panels show the same up and down times: setUpTim and setDownTim always write both panels, and
 * selectMode only chooses which panel is visible and which mode Save sends. Save first posts a
 * filter request. If the server returns a different number of pids, a confirmation dialog is shown
 * before updateProductDiscontinue runs; otherwise the update is posted directly. The cancel icons
 * post a cancel-task request and clear the matching time on success. Every network callback checks
 * mContext, which onDestroy nulls, so no toast, view update or finish happens after the screen is
 * destroyed.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.DiscontinueBean;
import com.bravovio.shopapp6.bean.FilterDiscontinueBean;
import com.bravovio.shopapp6.bean.request.UpdateDiscontinueReqBean;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DiscontinueSettingsActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Context mContext;

    private FrameLayout frameLayoutSaleUpTitle;
    private FrameLayout frameLayoutDiscontinueTitle;
    private RelativeLayout relativeLayoutSaleUpTime;
    private RelativeLayout relativeLayoutSaleDownTime;
    private RelativeLayout relativeLayoutDiscontinueUpTime;
    private RelativeLayout relativeLayoutDiscontinueDownTime;

    private ImageView btnCancelSaleUp;
    private ImageView btnCancelSaleDown;
    private ImageView btnCancelDiscontinueUp;
    private ImageView btnCancelDiscontinueDown;
    private Button btnSave;
    private LinearLayout linearLayoutSaleUp;
    private LinearLayout linearLayoutDiscontinue;
    private ImageView imageViewSaleUp;
    private ImageView imageViewDiscontinue;
    private TextView textViewSaleUpTime;
    private TextView textViewSaleDownTime;
    private TextView textViewDiscontinueUpTime;
    private TextView textViewDiscontinueDownTime;
    private EditText editTextReason;

    /**
     * Mode sent by Save: true sends the discontinue request with the typed reason, false sends an
     * empty reason.
     */
    private boolean isDiscontinue;
    private int pid;
    private int storeId;
    private DiscontinueBean.Item itemBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discontinue_settings);
        mContext = this;
        // A missing extra gives 0, and that 0 is sent as-is in every request.
        pid = getIntent().getIntExtra("pid", 0);
        storeId = getIntent().getIntExtra("storeId", 0);
        // initDate dereferences this at once, so starting the screen without an "item" parcelable
        // throws; its channel type is also read by every request.
        itemBean = getIntent().getParcelableExtra("item");
        LinearLayout menu_cancel = (LinearLayout) findViewById(R.id.menu_cancel);
        menu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView menu_title = (TextView) this.findViewById(R.id.menu_title);
        menu_title.setText(getResources().getString(R.string.settings_sale_or_discontinue));
        initView();
        initListener();
        // Must run after initView, because it writes into the views looked up there.
        initDate(itemBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the context is the signal that every HTTP callback below checks before touching
        // the UI.
        mContext = null;
    }

    private void initView(){
        frameLayoutSaleUpTitle = (FrameLayout) findViewById(R.id.frameLayoutSaleUpTitle);
        relativeLayoutSaleUpTime = (RelativeLayout) findViewById(R.id.relativeLayoutSaleUpTime);
        relativeLayoutSaleDownTime = (RelativeLayout) findViewById(R.id.relativeLayoutSaleDownTime);
        frameLayoutDiscontinueTitle = (FrameLayout) findViewById(R.id.frameLayoutDiscontinueTitle);
        relativeLayoutDiscontinueUpTime = (RelativeLayout) findViewById(R.id.relativeLayoutDiscontinueUpTime);
        relativeLayoutDiscontinueDownTime = (RelativeLayout) findViewById(R.id.relativeLayoutDiscontinueDownTime);
        btnCancelSaleUp = (ImageView) findViewById(R.id.btnCancelSaleUp);
        btnCancelSaleDown = (ImageView) findViewById(R.id.btnCancelSaleDown);
        btnCancelDiscontinueUp = (ImageView) findViewById(R.id.btnCancelDiscontinueUp);
        btnCancelDiscontinueDown = (ImageView) findViewById(R.id.btnCancelDiscontinueDown);
        btnSave = (Button) findViewById(R.id.btnSave);
        linearLayoutSaleUp = (LinearLayout) findViewById(R.id.linearLayoutSaleUp);
        linearLayoutDiscontinue = (LinearLayout) findViewById(R.id.linearLayoutDiscontinue);
        imageViewSaleUp = (ImageView) findViewById(R.id.imageViewSaleUp);
        imageViewDiscontinue = (ImageView) findViewById(R.id.imageViewDiscontinue);
        textViewSaleUpTime = (TextView) findViewById(R.id.textViewSaleUpTime);
        textViewSaleDownTime = (TextView) findViewById(R.id.textViewSaleDownTime);
        textViewDiscontinueUpTime = (TextView) findViewById(R.id.textViewDiscontinueUpTime);
        textViewDiscontinueDownTime = (TextView) findViewById(R.id.textViewDiscontinueDownTime);
        editTextReason = (EditText) findViewById(R.id.editTextReason);
    }

    private void initListener(){
        frameLayoutSaleUpTitle.setOnClickListener(this);
        frameLayoutDiscontinueTitle.setOnClickListener(this);
        relativeLayoutSaleUpTime.setOnClickListener(this);
        relativeLayoutSaleDownTime.setOnClickListener(this);
        relativeLayoutDiscontinueUpTime.setOnClickListener(this);
        relativeLayoutDiscontinueDownTime.setOnClickListener(this);
        btnCancelSaleUp.setOnClickListener(this);
        btnCancelSaleDown.setOnClickListener(this);
        btnCancelDiscontinueUp.setOnClickListener(this);
        btnCancelDiscontinueDown.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Both panels receive the same times, so switching modes later keeps whatever was loaded or
     * picked.
     */
    private void initDate(DiscontinueBean.Item bean){
        selectMode(bean.isDiscontinue());
        setUpTim(bean.getUpTime());
        setDownTim(bean.getDownTime());
        editTextReason.setText(bean.getReason());
    }

    /**
     * Only one panel and its check marker are visible at a time; the stored flag decides the
     * request Save builds.
     */
    private void selectMode(boolean discontinue){
        this.isDiscontinue = discontinue;
        if (discontinue){
            imageViewDiscontinue.setVisibility(View.VISIBLE);
            linearLayoutDiscontinue.setVisibility(View.VISIBLE);
            imageViewSaleUp.setVisibility(View.GONE);
            linearLayoutSaleUp.setVisibility(View.GONE);
        } else {
            imageViewSaleUp.setVisibility(View.VISIBLE);
            linearLayoutSaleUp.setVisibility(View.VISIBLE);
            imageViewDiscontinue.setVisibility(View.GONE);
            linearLayoutDiscontinue.setVisibility(View.GONE);
        }
    }

    /**
     * A blank time hides both up-time cancel icons, so a cancel request can only be started while
     * a time is shown.
     */
    private void setUpTim(String time){
        textViewSaleUpTime.setText(time);
        textViewDiscontinueUpTime.setText(time);
        if (StringUtils.isBlank(time)){
            btnCancelSaleUp.setVisibility(View.GONE);
            btnCancelDiscontinueUp.setVisibility(View.GONE);
        } else {
            btnCancelSaleUp.setVisibility(View.VISIBLE);
            btnCancelDiscontinueUp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setUpTim, for the down time and its two cancel icons.
     */
    private void setDownTim(String time){
        textViewSaleDownTime.setText(time);
        textViewDiscontinueDownTime.setText(time);
        if (StringUtils.isBlank(time)){
            btnCancelSaleDown.setVisibility(View.GONE);
            btnCancelDiscontinueDown.setVisibility(View.GONE);
        } else {
            btnCancelSaleDown.setVisibility(View.VISIBLE);
            btnCancelDiscontinueDown.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.frameLayoutSaleUpTitle:
                selectMode(false);
                break;
            case R.id.frameLayoutDiscontinueTitle:
                selectMode(true);
                break;

            case R.id.relativeLayoutSaleUpTime:
            case R.id.relativeLayoutDiscontinueUpTime:
                // Either panel's row opens the same picker, because the chosen time is written to
                // both panels.
                showTimeDialog(true);
                break;

            case R.id.relativeLayoutSaleDownTime:
            case R.id.relativeLayoutDiscontinueDownTime:
                showTimeDialog(false);
                break;

            case R.id.btnCancelSaleUp:
            case R.id.btnCancelDiscontinueUp:
                // The argument means "is the down-time task": the up-time icons pass false and
                // cancel the up task.
                cancelProductDiscontinueTask(false);
                break;

            case R.id.btnCancelSaleDown:
            case R.id.btnCancelDiscontinueDown:
                cancelProductDiscontinueTask(true);
                break;

            case R.id.btnSave:
                String reason = editTextReason.getText().toString();
                // In sale mode the reason is dropped, even if text is still in the field.
                if (!isDiscontinue){reason = "";}
                // The limit is on StringUtils.getBytesLength, not on character count: a reason
                // measuring 21 is rejected, while 20 passes. The field's hint text is reused as
                // the error message.
                if (!StringUtils.isBlank(reason) && StringUtils.getBytesLength(reason) > 20){
                    Toast.makeText(mContext,editTextReason.getHint().toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Reading the times from the sale panel is enough, since setUpTim and setDownTim
                // keep the discontinue panel identical.
                filterDiscontinuePids(isDiscontinue,
                            textViewSaleUpTime.getText().toString(),
                            textViewSaleDownTime.getText().toString(),
                        reason);
                break;

        }

    }

    /**
     * 选择时间
     * @param isUpTime 是否是上架时间，false就是下架
     */
    private void showTimeDialog(final boolean isUpTime){
        // The selectable range runs from now to 23:59 on December 31 (Calendar months are
        // zero-based, so 11 is December) of the current year plus ten.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());

        Calendar endDate = Calendar.getInstance();
        endDate.set(startDate.get(Calendar.YEAR) + 10,11,31,23,59);

        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(startDate.getTime());
        // The preselected time is one minute ahead, so accepting the default without scrolling
        // passes the past-time check below.
        selectedDate.add(Calendar.MINUTE,1);
        TimePickerView timePickerView = new TimePickerBuilder(DiscontinueSettingsActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The range start is fixed when the dialog opens, so a minute that has passed by
                // the time the user confirms is rejected here.
                if (date.before(new Date())) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.advance_time_hint),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (isUpTime) {
                    setUpTim(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                } else {
                    setDownTim(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false}).setRangDate(startDate, endDate).
                setDate(selectedDate).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        timePickerView.show();
    }

    /**
     * 筛选出可调整上下架的pids
     * 如果筛选结果的pids不等于传递的pids就弹窗提示用户
     * @param isDiscontinue true是停售，false 不停售
     */
    public void filterDiscontinuePids(boolean isDiscontinue, String upTime, String downTime, String reason){
        // Each list holds one element: this store, this pid and the item's channel type.
        final UpdateDiscontinueReqBean reqBean = new UpdateDiscontinueReqBean();
        List<Integer> stores = new ArrayList<>();
        stores.add(storeId);
        List<Integer> pids = new ArrayList<>();
        pids.add(pid);
        List<Integer> list = new ArrayList<>();
        list.add(itemBean.getChannelType());

        reqBean.setStoreIds(stores);
        reqBean.setPids(pids);
        reqBean.setChannelTypes(list);
        reqBean.setDiscontinue(isDiscontinue);
        reqBean.setUpTime(upTime);
        reqBean.setDownTime(downTime);
        reqBean.setReason(reason);

        // A status of 1 means the data field holds the pids that may be changed. Any other status
        // shows the server message, and nothing is updated.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.filterDiscontinePids", reqBean),new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject responseJSONObject) {
                super.onSuccess(statusCode, headers, responseJSONObject);
                if (mContext != null){
                    FilterDiscontinueBean bean = JsonUitls.json2Object(responseJSONObject.toString(), FilterDiscontinueBean.class);
                    if (bean.getStatus() == 1){
                        List<Integer> newList = bean.getData();
                        // Only the size is compared. Sending [pid] and getting [] or null puts
                        // that list into the request and shows the dialog, and confirming then
                        // does nothing. Getting one pid back, even a different one, goes straight
                        // to the update.
                        if (newList == null || reqBean.getPids().size() != newList.size()) {
                            reqBean.setPids(newList);
                            showFilterDialog(reqBean, bean.getMsg());
                        } else {
                            updateProductDiscontinue(reqBean);
                        }
                    }else {
                        Toast.makeText(mContext,bean.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mContext != null){
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The dialog shows the server message; confirming posts the update only when at least one pid
     * remains.
     */
    private void showFilterDialog(final UpdateDiscontinueReqBean bean, String msg){
        final HintDialog hintDialog= new HintDialog(this);
        hintDialog.setOnConformClickListener(new HintDialog.OnConformClickListener() {
            @Override
            public void onConformClick() {
                if (bean.getPids() == null || bean.getPids().isEmpty()){
                    return;
                }
                updateProductDiscontinue(bean);
            }
        });
        hintDialog.show();
        hintDialog.setContent(msg);
    }

    /**
     * 上下架菜品
     */
    private void updateProductDiscontinue(final UpdateDiscontinueReqBean bean){
        // On success, the new times and reason are copied into itemBean before the screen closes.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.updateProductDiscontinue", bean),new HttpUtil.WrappedSingleCallBack<Object>(null){
            @Override
            public void onSuccess(Object obj) {
                if (mContext != null){
                    Toast.makeText(mContext, R.string.network_finish, Toast.LENGTH_LONG).show();
                    itemBean.setUpTime(bean.getUpTime());
                    itemBean.setDownTime(bean.getDownTime());
                    itemBean.setReason(bean.getReason());
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (mContext != null){
                    Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null){
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * isDiscontinue 是否是下架时间
     * 取消上下架任务
     */
    private void cancelProductDiscontinueTask(final boolean isDiscontinue){
        // No times or reason are set; only the store, pid, channel and which task to cancel are
        // sent.
        final UpdateDiscontinueReqBean bean = new UpdateDiscontinueReqBean();
        List<Integer> stores = new ArrayList<>();
        stores.add(storeId);
        List<Integer> pids = new ArrayList<>();
        pids.add(pid);
        List<Integer> list = new ArrayList<>();
        list.add(itemBean.getChannelType());

        bean.setStoreIds(stores);
        bean.setPids(pids);
        bean.setChannelTypes(list);
        bean.setDiscontinue(isDiscontinue);

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.cancelProductDiscontinueTask", bean),new HttpUtil.WrappedSingleCallBack<Object>(null){
            @Override
            public void onSuccess(Object obj) {
                if (mContext != null){
                    // Only the cancelled side is cleared, in itemBean and in both panels, and its
                    // cancel icons are hidden through setDownTim or setUpTim.
                    if (isDiscontinue){
                        itemBean.setDownTime("");
                        setDownTim("");
                    } else {
                        itemBean.setUpTime("");
                        setUpTim("");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (mContext != null){
                    Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null){
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
