/*
 * Lets the user edit a sync-record search filter (channel, sync status, start date and end date)
 * and return it to the caller. The filter lives in a SyncReqBean that arrives as the "req" intent
 * extra. Each click goes through the one onClick handler. Each picker writes its choice into
 * reqBean and then calls updateUi, which redraws all four labels from the bean and the loaded
 * channel array. onCreate ends by requesting the channel list. When it arrives, initChannel puts
 * an "all" entry at index 0 and fills the labels. Confirm sends the edited bean back with
 * RESULT_OK under the same key.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.Channel;
import com.bravovio.shopapp6.bean.request.SyncReqBean;
import com.bravovio.shopapp6.dialog.SyncSearchDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SyncRecordSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private LinearLayout title_ll_left, linearLayoutChannel, linearLayoutStatus, linearLayoutDateStart, linearLayoutDateEnd;
    private TextView title_tv_name, textViewChannel, textViewStatus, textViewDateStart, textViewDateEnd;
    private Button btnConform, btnReset;
    private SyncReqBean reqBean;
    /**
     * Stays null until the channel request succeeds. The channel row uses null here as its cue to
     * send the request again instead of opening a dialog.
     */
    private Channel[] channels = null;
    private Resources resources;
    private String[] statuses;
    /**
     * Each dialog is built on first use and then reused, so its data and listener are set only
     * once.
     */
    private SyncSearchDialog channelDialog, statusDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_record_search);
        // The caller must pass the current filter here. It is edited in place and then returned
        // under the same "req" key.
        reqBean = getIntent().getParcelableExtra("req");

        initView();
        initListener();
        title_tv_name.setText(R.string.search_sort);
        // Must be assigned before the channel request returns, because initChannel and
        // getChannelName read it.
        resources = getResources();
        //同步状态，0：表示全部、1：表示同步成功、2：表示同步失败、3：表示同步中
        statuses = new String[]{resources.getString(R.string.sync_status_all), resources.getString(R.string.sync_success),
                resources.getString(R.string.sync_failure), resources.getString(R.string.in_the_sync)};

        // The labels stay empty until this request answers, because only initChannel calls
        // updateUi at startup. On failure only a toast appears.
        getChannel();
    }

    private void initView() {
        title_ll_left = findViewById(R.id.title_ll_left);
        title_tv_name = findViewById(R.id.title_tv_name);

        linearLayoutChannel = findViewById(R.id.linearLayoutChannel);
        textViewChannel = findViewById(R.id.textViewChannel);


        linearLayoutStatus = findViewById(R.id.linearLayoutStatus);
        textViewStatus = findViewById(R.id.textViewStatus);
        linearLayoutDateStart = findViewById(R.id.linearLayoutDateStart);
        textViewDateStart = findViewById(R.id.textViewDateStart);
        linearLayoutDateEnd = findViewById(R.id.linearLayoutDateEnd);
        textViewDateEnd = findViewById(R.id.textViewDateEnd);

        btnConform = findViewById(R.id.btnConform);
        btnReset = findViewById(R.id.btnReset);

    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        linearLayoutChannel.setOnClickListener(this);
        linearLayoutStatus.setOnClickListener(this);
        linearLayoutDateStart.setOnClickListener(this);
        linearLayoutDateEnd.setOnClickListener(this);
        btnConform.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    private void getChannel() {
        SyncRecordDAO.getChannel(this, new HttpUtil.WrappedListCallBack<Channel>(Channel.class) {
            @Override
            public void onSuccess(List<Channel> list) {
                initChannel(list);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(SyncRecordSearchActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(SyncRecordSearchActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a lookup array with a synthetic "all" entry in front of the server list. For example,
     * 3 channels give an array of length 4: index 0 is "all" with fromTypeId 0, and indices 1 to 3
     * hold list items 0 to 2. A null or empty list leaves only the "all" entry.
     */
    private void initChannel(List<Channel> list) {
        int length = list == null ? 0 : list.size();
        channels = new Channel[length + 1];
        Channel channel = new Channel();
        channel.setName(resources.getString(R.string.sync_channel_all));
        channel.setFromTypeId(0);
        channels[0] = channel;
        for (int i = 1; i < channels.length; i++) {
            channels[i] = list.get(i - 1);
        }
        updateUi();
    }

    private void reset() {
        // Sets 0 for both channel and status, which selects the "all" entries in the channel array
        // and in statuses. Both dates become today, formatted as yyyy-MM-dd.
        reqBean.setChannel(0);
        reqBean.setSyncRS(0);
        String today = DateUtils.dateToString(new Date(), DATE_FORMAT);
        reqBean.setStartTimeStr(today);
        reqBean.setEndTimeStr(today);
        updateUi();
    }

    private void updateUi() {
        textViewChannel.setText(getChannelName());
        textViewDateStart.setText(reqBean.getStartTimeStr());
        textViewDateEnd.setText(reqBean.getEndTimeStr());
        // syncRS is used directly as an index, so it must be between 0 and 3.
        textViewStatus.setText(statuses[reqBean.getSyncRS()]);
    }

    private String getChannelName() {
        // Before channels load, this shows the "all" label whatever channel id the bean holds.
        if (channels == null || channels.length <= 0) {
            return resources.getString(R.string.sync_channel_all);
        } else {
            return channels[getChannelIndex()].getName();
        }
    }

    /**
     * Does a linear search by fromTypeId. An id with no match falls back to index 0, so the label
     * reads "all" while reqBean still keeps the unmatched id.
     */
    private int getChannelIndex() {
        for (int i = 0; i < channels.length; i++) {
            if (reqBean.getChannel() == channels[i].getFromTypeId()) {
                return i;
            }
        }
        return 0;
    }

    private String getDateFormat(Date date) {
        return DateUtils.dateToString(date, DATE_FORMAT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.linearLayoutChannel:
                // Tapping before the channel list has loaded sends the request again. The user has
                // to tap a second time to open the dialog.
                if (channels == null) {
                    getChannel();
                } else {
                    if (channelDialog == null) {
                        channelDialog = new SyncSearchDialog(this, getResources().getString(R.string.sync_channel_search));
                        channelDialog.setOnSelectedTypeListener(new SyncSearchDialog.OnSelectedListener() {
                            @Override
                            public void OnClick(int position) {
                                // The dialog position indexes the same channels array the dialog
                                // was given. The bean stores that channel's fromTypeId, not the
                                // position.
                                reqBean.setChannel(channels[position].getFromTypeId());
                                updateUi();
                            }
                        });
                        channelDialog.setData(channels);
                    }
                    channelDialog.showDialog(getChannelIndex());
                }
                break;
            case R.id.linearLayoutStatus:
                if (statusDialog == null) {
                    statusDialog = new SyncSearchDialog(this, getResources().getString(R.string.sync_status_search));
                    statusDialog.setOnSelectedTypeListener(new SyncSearchDialog.OnSelectedListener() {
                        @Override
                        public void OnClick(int position) {
                            // The position is stored as the status code as it is, because statuses
                            // is ordered by code.
                            reqBean.setSyncRS(position);
                            updateUi();
                        }
                    });
                    statusDialog.setData(statuses);
                }
                statusDialog.showDialog(reqBean.getSyncRS());
                break;
            case R.id.linearLayoutDateStart:
                showStartTimeDialog();
                break;
            case R.id.linearLayoutDateEnd:
                showEndTimeDialog();
                break;
            case R.id.btnConform:
                // Only this path sets a result. The back row finishes without calling setResult,
                // so the caller receives RESULT_CANCELED and keeps its old filter.
                Intent intent = new Intent();
                intent.putExtra("req", reqBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btnReset:
                reset();
                break;
            default:
                break;
        }

    }

    private void showStartTimeDialog() {
        // The picker opens on today unless a start date can be parsed. Calendar months are
        // zero-based, so 0 and 11 mark January and December of the bounding years.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2022, 11, 31);
        try {
            if (!StringUtils.isBlank(reqBean.getStartTimeStr())) {
                selectedDate.setTime(DateUtils.stringToDate(reqBean.getStartTimeStr(), DATE_FORMAT));
            }

        } catch (Exception e) {
            // unparsable date: keep today as the selection
        }
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                reqBean.setStartTimeStr(getDateFormat(date));
                // Clears the end date whenever the start changes. The user must then choose an end
                // date again inside the window measured from the new start.
                reqBean.setEndTimeStr("");
                updateUi();
            }
        })
                .setRangDate(startDate, endDate)
                .setCancelColor(getResources().getColor(R.color.color_gray_text))
                .build();
        // Set after build so the picker opens on the chosen day instead of the builder's default.
        timePickerView.setDate(selectedDate);
        timePickerView.show();
    }

    private void showEndTimeDialog() {
        // The end-date range is measured from the start date, so without a start date the picker
        // cannot be built and a toast is shown instead.
        if (StringUtils.isBlank(reqBean.getStartTimeStr())) {
            Toast.makeText(this, resources.getString(R.string.refund_q_start), Toast.LENGTH_LONG).show();
        } else {
            Calendar selectedDate = Calendar.getInstance();
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            try {
                Date startTime = DateUtils.stringToDate(reqBean.getStartTimeStr(), DATE_FORMAT);
                if (!StringUtils.isBlank(reqBean.getEndTimeStr())) {
                    selectedDate.setTime(DateUtils.stringToDate(reqBean.getEndTimeStr(), DATE_FORMAT));
                } else {
                    // With no end date yet, the picker opens on the start date itself.
                    selectedDate.setTime(startTime);
                }
                // The range runs from the start date to DateUtils.addDay(startTime, 6). For
                // example, a start on the 10th limits the end-date choices to that window
                // beginning on the 10th.
                startDate.setTime(startTime);
                endDate.setTime(DateUtils.addDay(startTime, 6));
            } catch (Exception e) {
                // unparsable date: keep today as selection and range
            }
            TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The end date is stored in the same yyyy-MM-dd format as the start, so both
                    // strings parse back the same way on the next open.
                    reqBean.setEndTimeStr(getDateFormat(date));
                    updateUi();
                }
            }).setRangDate(startDate, endDate)
                    .setCancelColor(getResources().getColor(R.color.color_gray_text))
                    .build();
            timePickerView.setDate(selectedDate);
            timePickerView.show();
        }
    }
}
