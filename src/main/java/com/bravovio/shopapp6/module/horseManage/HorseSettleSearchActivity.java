/*
 * Edits a HorseSettleReqBean, received as the "reqBean" extra, covering store selection, a name
 * and a start and end date, then returns it as the activity result. onCreate prefills the views
 * from the bean. The store and date pickers write straight into the bean and then redraw the
 * read-only fields through setData. Choosing a start date clears the end date, and the end picker
 * is limited to the start date through six days later. Search requires both dates, copies the
 * typed name into the bean and finishes with RESULT_OK. Reset swaps in a default bean of all
 * stores and today.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.request.HorseSettleReqBean;
import com.bravovio.shopapp6.utils.DateUtils;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HorseSettleSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private FrameLayout frameLayoutStoreName;
    private TextView textViewStoreName;
    private EditText editTextHorseName;
    private FrameLayout frameLayoutStartTime;
    private FrameLayout frameLayoutEndTim;
    private TextView textViewStartTime;
    private TextView textViewEndTime;
    private Button btnSearch;
    private Button btnReset;

    /**
     * The single bean that the pickers, reset and search all act on. It is also the object
     * returned to the caller.
     */
    private HorseSettleReqBean reqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horse_settle_search);
        initView();
        initListener();

        title_tv_name.setText(R.string.horse_search);

        // If the extra is absent, the bean stays null and the views keep their layout defaults.
        reqBean = getIntent().getParcelableExtra("reqBean");
        if (reqBean != null) {
            reset(reqBean);
        }
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);

        frameLayoutStoreName = (FrameLayout) findViewById(R.id.frameLayoutStoreName);
        textViewStoreName = (TextView) findViewById(R.id.textViewStoreName);
        editTextHorseName = (EditText)findViewById(R.id.editTextHorseName);
        frameLayoutStartTime = (FrameLayout) findViewById(R.id.frameLayoutStartTime);
        frameLayoutEndTim = (FrameLayout) findViewById(R.id.frameLayoutEndTim);
        textViewStartTime = (TextView) findViewById(R.id.textViewStartTime);
        textViewEndTime = (TextView) findViewById(R.id.textViewEndTime);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnReset = (Button) findViewById(R.id.btnReset);
    }

    private void initListener() {
        title_ll_left.setOnClickListener(this);
        frameLayoutStoreName.setOnClickListener(this);
        frameLayoutStartTime.setOnClickListener(this);
        frameLayoutEndTim.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    private void reset(HorseSettleReqBean reqBean) {

        // Both callers assign the field before calling, so the field and the argument are the same
        // bean here.
        editTextHorseName.setText(this.reqBean.getHorsemanName());
        setData(reqBean);
    }


    /**
     * Redraws only the store, start and end fields, so a name typed but not yet searched survives
     * picker changes. Store values go through setStoreName, which writes them back into the field
     * bean.
     */
    private void setData(HorseSettleReqBean reqBean) {
        setStoreName(reqBean.getStoreIds(), reqBean.getStoreNameStr());
        textViewStartTime.setText(reqBean.getStartTimeStr());
        textViewEndTime.setText(reqBean.getEndTimeStr());
    }

    /**
     * Updates the bean and the label together so the displayed store always matches the ids that
     * will be sent.
     */
    private void setStoreName(List<Integer> storeIds, String storeNameStr) {
        reqBean.setStoreIds(storeIds);
        reqBean.setStoreNameStr(storeNameStr);
        textViewStoreName.setText(storeNameStr);

    }

    /**
     * Uses the same defaults as the list fragment's initial query. No name is set on it.
     */
    private HorseSettleReqBean getDefaultReqBean() {
        HorseSettleReqBean reqBean = new HorseSettleReqBean();
        reqBean.setStoreNameStr(getString(R.string.horse_all));
        reqBean.setStoreIds(StoreUtil.getDmsStoreIds());
        Date date = new Date();
        reqBean.setStartTimeStr(DateUtils.dateToString(date, "yyyy-MM-dd"));
        reqBean.setEndTimeStr(DateUtils.dateToString(date, "yyyy-MM-dd"));
        return reqBean;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Finishing without setResult leaves the list fragment's query unchanged.
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.frameLayoutStoreName:
                showStoreDialog();
                break;
            case R.id.frameLayoutStartTime:
                showStartTimeDialog();
                break;
            case R.id.frameLayoutEndTim:
                showEndTimeDialog();
                break;
            case R.id.btnSearch:
                // The bean is checked rather than the text views, and each view's hint text
                // doubles as the error message.
                if (StringUtils.isBlank(reqBean.getStartTimeStr())) {
                    Toast.makeText(HorseSettleSearchActivity.this, textViewStartTime.getHint().toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                if (StringUtils.isBlank(reqBean.getEndTimeStr())) {
                    Toast.makeText(HorseSettleSearchActivity.this, textViewEndTime.getHint().toString(), Toast.LENGTH_LONG).show();
                    return;
                }
                // The name is copied from the field only at this point, so it is never validated.
                reqBean.setHorsemanName(editTextHorseName.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("reqBean", reqBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btnReset:
                // The field is replaced first, because reset and setStoreName read and write the
                // field.
                reqBean = getDefaultReqBean();
                reset(reqBean);
                break;
        }
    }

    private String getDateFormat(Date date) {
        return DateUtils.dateToString(date, "yyyy-MM-dd");
    }


    private void showStoreDialog() {
        // An "all" entry is inserted at index 0, so picker index 0 means every store and index n
        // means element n of the store list.
        final List<StoreInfoBean> list = StoreUtil.getHorseStoreList(true);
        StoreInfoBean all = new StoreInfoBean();
        all.setStoreName(getString(R.string.horse_all));
        list.add(0, all);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                StoreInfoBean storeInfoBean = list.get(options1);
                List<Integer> storeIds = new ArrayList<>();
                // Choosing "all" sends every DMS store id. Any other choice sends only that
                // store's DMS id. The label comes from the entry's toString.
                if (options1 == 0) {
                    storeIds.addAll(StoreUtil.getDmsStoreIds());
                } else {
                    storeIds.add(storeInfoBean.getDmsStoreId());
                }
                setStoreName(storeIds, storeInfoBean.toString());
            }
        }).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();

        pvOptions.setPicker(list);
        pvOptions.setTitleText(getString(R.string.store_name));
        pvOptions.show();
    }

    private void showStartTimeDialog() {
        // The picker opens on the current start date. It falls back to today when the start is
        // blank or fails to parse, because the exception is dropped.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // Calendar months count from zero, so 0 and 11 are January and December, and the
        // selectable range covers whole years.
        startDate.set(2017, 0, 1);
        endDate.set(2027, 11, 31);

        try {
            if (!StringUtils.isBlank(reqBean.getStartTimeStr())) {
                Date date = DateUtils.stringToDate(reqBean.getStartTimeStr(), "yyyy-MM-dd");
                selectedDate.setTime(date);
            }
        } catch (Exception e) {
        }


        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                reqBean.setStartTimeStr(getDateFormat(date));
                // Clearing the end date forces it to be chosen again, so the six-day cap is always
                // measured from the new start.
                reqBean.setEndTimeStr("");
                setData(reqBean);
            }
        }).setRangDate(startDate, endDate)
                .setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvTime.setDate(selectedDate);
        pvTime.show();
    }

    private void showEndTimeDialog() {

        // The end picker needs a start date to bound it, so it refuses to open without one.
        if (StringUtils.isBlank(reqBean.getStartTimeStr())) {

            Toast.makeText(HorseSettleSearchActivity.this, textViewStartTime.getHint().toString(), Toast.LENGTH_LONG).show();
            return;
        }

        // If parsing fails, all three calendars remain at today's date and the picker is unbounded
        // by the start.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            Date start = DateUtils.stringToDate(reqBean.getStartTimeStr(), "yyyy-MM-dd");
            if (!StringUtils.isBlank(reqBean.getEndTimeStr())) {
                Date date = DateUtils.stringToDate(reqBean.getEndTimeStr(), "yyyy-MM-dd");
                selectedDate.setTime(date);
            } else {
                // With no end date chosen yet, the picker opens on the start date.
                selectedDate.setTime(start);
            }
            // The end date may lie at most six days after the start date
            startDate.setTime(start);
            // For example, a start of the 1st allows ends from the 1st to the 7th, a range of up
            // to seven days inclusive.
            endDate.setTime(DateUtils.addDay(start, 6));
        } catch (Exception e) {
        }

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the end date changes here. The start date, and therefore the allowed range,
                // stays as it was.
                reqBean.setEndTimeStr(getDateFormat(date));
                setData(reqBean);
            }
        }).setRangDate(startDate, endDate)
                .setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvTime.setDate(selectedDate);
        pvTime.show();

    }

}
