/*
 * Lets the user apply a discontinue or back-on-sale setting to a batch of products in one store,
 * across channels the user picks. The store id, product id list and mode flag come from the
 * intent, and onCreate shapes the title and layout to the mode. The user picks channels in
 * SelectChannelDialog and may pick a future time. Save checks the input and calls
 * filterDiscontinuePids, which asks the server which products can take the change. If the server
 * returns as many ids as were sent, updateProductDiscontinue runs at once; otherwise a HintDialog
 * shows the server message and, on confirm, submits the narrowed list, and success sets RESULT_OK
 * and closes the screen.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.FilterDiscontinueBean;
import com.bravovio.shopapp6.bean.request.UpdateDiscontinueReqBean;
import com.bravovio.shopapp6.dialog.HintDialog;
import com.bravovio.shopapp6.dialog.SelectChannelDialog;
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

/**
 * 批量设置渠道沽清/起售
 */
public class BatchDiscontinueSettingsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RelativeLayout relativeLayoutChannel;
    private TextView textViewChannel;
    private RelativeLayout relativeLayoutTime;
    private TextView textViewTime;
    private View line;
    private RelativeLayout relativeLayoutReason;
    private EditText editTextReason;
    private Button btnSave;
    private int storeId;
    private boolean isDiscontinue;//是否为沽清设置
    private TextView textViewTimeTitle;

    private Context mContext;

    /**
     * Channels confirmed in the dialog. This is null until the first confirm, and Save refuses to
     * continue while it is null or empty.
     */
    private List<ConfigInfoBean.PlatformChannel> channels;
    /**
     * Product ids from the intent extra "pids". They go into the filter request as given and are
     * replaced in the request bean by the server's list when the counts differ.
     */
    private List<Integer> pids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_discontinue_settings);
        mContext = this;
        // Defaults to 0 when the extra is absent. The value is sent as the single entry of the
        // request's store list.
        storeId = getIntent().getIntExtra("storeId", 0);
        pids = getIntent().getIntegerArrayListExtra("pids");
        isDiscontinue = getIntent().getBooleanExtra("isDiscontinue",false);

        findViewById(R.id.base_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.base_back_title);
        if (isDiscontinue){
            tvTitle.setText(getResources().getString(R.string.batch_discontinue));
        }else{
            tvTitle.setText(getResources().getString(R.string.batch_sale));
        }

        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here because every network callback below checks mContext for null before it
        // touches the UI, so replies that arrive after destruction are dropped.
        mContext = null;
    }

    private void initView() {
        relativeLayoutChannel = findViewById(R.id.relativeLayoutChannel);
        textViewChannel = findViewById(R.id.textViewChannel);
        relativeLayoutTime = findViewById(R.id.relativeLayoutTime);
        textViewTime = findViewById(R.id.textViewTime);
        line = findViewById(R.id.line);
        relativeLayoutReason = findViewById(R.id.relativeLayoutReason);
        editTextReason = findViewById(R.id.editTextReason);
        btnSave = findViewById(R.id.btnSave);
        textViewTimeTitle = findViewById(R.id.textViewTimeTitle);
        // In on-sale mode the reason row and its divider are hidden and the time label uses the
        // up-time wording. The Save handler also blanks the reason in this mode.
        if (!isDiscontinue){
            relativeLayoutReason.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            textViewTimeTitle.setText(getString(R.string.advance_up_time));
        }else{
            textViewTimeTitle.setText(getString(R.string.advance_down_time));
        }
    }
    private void initListener() {
        relativeLayoutChannel.setOnClickListener(this);
        relativeLayoutTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Joins the names of the selected channels with commas and no trailing separator. For example,
     * names A, B and C give "A,B,C", and nothing selected gives an empty string.
     */
    private String getChannelStr(){
        StringBuilder stringBuilder = new StringBuilder();
        if (channels!=null && channels.size()>0){
            int size = channels.size();
            for (int i=0;i<size;i++){
                if (i==size-1){
                    stringBuilder.append(channels.get(i).getName());
                }else{
                    stringBuilder.append(channels.get(i).getName());
                    stringBuilder.append(",");
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayoutChannel:
                // The dialog receives the current selection, which may be null. On confirm, the
                // returned list replaces channels as a whole and the label is rebuilt from it.
                SelectChannelDialog dialog = new SelectChannelDialog(mContext, channels);
                dialog.setOnConfirmListener(new SelectChannelDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(List<ConfigInfoBean.PlatformChannel> list) {
                        channels = list;
                        textViewChannel.setText(getChannelStr());
                    }
                });
                dialog.show();
                break;
            case R.id.relativeLayoutTime:
                showTimeDialog();
                break;
            case R.id.btnSave:
                if (channels==null || channels.isEmpty()){
                    Toast.makeText(mContext, mContext.getString(R.string.select_channel_hint), Toast.LENGTH_LONG).show();
                    return;
                }
                String reason = editTextReason.getText().toString();
                // Outside discontinue mode the reason is forced to empty, so text typed earlier in
                // the hidden field never reaches the request.
                if (!isDiscontinue){
                    reason = "";
                }

                // A blank reason skips the length check. Otherwise a length over 20, as measured
                // by StringUtils.getBytesLength, is rejected, and the field's hint text is reused
                // as the error message.
                if (!StringUtils.isBlank(reason)&&StringUtils.getBytesLength(reason) > 20) {
                    Toast.makeText(mContext, editTextReason.getHint().toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The time is read back from the label as shown. It is in yyyy-MM-dd HH:mm form
                // once a time has been picked; otherwise it is whatever text the label holds.
                filterDiscontinuePids(isDiscontinue, textViewTime.getText().toString(), reason);
                break;
        }
    }

    private void showTimeDialog() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 11 means December. Despite its name, this value is
        // the upper end of the picker range: 31 December at 23:59, ten years after the current
        // year.
        startDate.set(selectedDate.get(Calendar.YEAR) + 10, 11, 31, 23, 59);

        Calendar selectDate = Calendar.getInstance();
        selectDate.setTime(selectedDate.getTime());
        // The wheels start one minute after now. The enabled columns are year, month, day, hour
        // and minute, with no seconds.
        selectDate.add(Calendar.MINUTE, 1);
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A time earlier than the moment of selection is rejected with a toast, and the
                // label keeps its previous value.
                if (date.before(new Date())) {
                    Toast.makeText(mContext, mContext.getString(R.string.advance_time_hint), Toast.LENGTH_LONG).show();

                } else {
                    textViewTime.setText(DateUtils.dateToString(date, "yyyy-MM-dd HH:mm"));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(selectedDate, startDate)
                .setDate(selectDate)
                .setCancelColor(getResources().getColor(R.color.color_gray_text))
                .build().show();

    }

    /**
     * 过滤哪些是可以沽清或者取消沽清的（根据菜品的状态来返回）
     *
     * @param isDiscontinue
     * @param downTime
     * @param reason
     */
    public void filterDiscontinuePids(boolean isDiscontinue, String downTime, String reason) {
        UpdateDiscontinueReqBean reqBean = new UpdateDiscontinueReqBean();

        List<Integer> storeIds = new ArrayList<>();
        storeIds.add(storeId);
        reqBean.setStoreIds(storeIds);

        reqBean.setPids(pids);

        List<Integer> channelIds = new ArrayList<>();
        // channels is non-null and non-empty here because the only caller, the Save handler,
        // returns early otherwise.
        for (ConfigInfoBean.PlatformChannel channel : channels){
            channelIds.add(channel.getId());
        }
        reqBean.setChannelTypes(channelIds);

        reqBean.setDiscontinue(isDiscontinue);

        // The same time string is sent as downTime when discontinuing and as upTime when putting
        // products back on sale. The reason is set only for discontinuing.
        if (isDiscontinue){
            reqBean.setDownTime(downTime);
            reqBean.setReason(reason);
        }else {
            reqBean.setUpTime(downTime);
        }

        HttpUtil.post(mContext,
                JsonUitls.Parameters("candao.product.filterDiscontinePids", reqBean), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (mContext != null) {
                            FilterDiscontinueBean filterDiscontinueBean = JsonUitls.json2Object(response.toString(), FilterDiscontinueBean.class);
                            if (filterDiscontinueBean.getStatus() == 1) {
                                List<Integer> pids = filterDiscontinueBean.getData();
                                // Only the counts are compared. For example, 5 ids sent and 5
                                // returned go straight to the update. 5 sent and 3 returned, or
                                // null data, replace the request's pids and ask the user to
                                // confirm first.
                                if (pids != null && reqBean.getPids().size() == pids.size()) {
                                    updateProductDiscontinue(reqBean);
                                } else {
                                    reqBean.setPids(pids);
                                    showFilterDialog(reqBean, filterDiscontinueBean.getMsg());
                                }
                            } else {
                                // A status other than 1 shows the server's message, and nothing is
                                // submitted.
                                Toast.makeText(mContext, filterDiscontinueBean.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (mContext != null) {
                            Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                        }
                    }
                });


    }

    /**
     * 展示提示框
     * @param reqBean
     * @param msg
     */
    private void showFilterDialog(final UpdateDiscontinueReqBean reqBean, String msg) {
        // Confirming does nothing when the filtered list is null or empty, so no update is sent
        // for zero products. The content is set after show().
        final HintDialog dialog = new HintDialog(this);
        dialog.setOnConformClickListener(new HintDialog.OnConformClickListener() {
            @Override
            public void onConformClick() {
                if (reqBean.getPids() == null || reqBean.getPids().isEmpty()) {
                    return;
                }
                updateProductDiscontinue(reqBean);
            }
        });
        dialog.show();
        dialog.setContent(msg);
    }

    /**
     * 更新沽清数据到服务器
     * @param bean
     */
    private void updateProductDiscontinue(UpdateDiscontinueReqBean bean) {
        // Posts the same request bean that went to the filter call, with the pids narrowed if the
        // dialog path was taken. No result type is parsed because only success matters here.
        HttpUtil.post(mContext, JsonUitls.Parameters("candao.product.updateProductDiscontinue",
                bean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object result) {
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.network_finish, Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (mContext != null) {
                    // On a failure the screen stays open with the selection intact, so the user
                    // can save again.
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (mContext != null) {
                    Toast.makeText(mContext, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
