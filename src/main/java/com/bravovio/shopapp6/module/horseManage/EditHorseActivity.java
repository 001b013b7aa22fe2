/*
 * Uses reqBean both as the source of the form and as the request that is sent. onCreate fills the
 * views from the extra, or from a new bean with status 1. The store picker writes the store id and
 * label straight into the bean. Save copies the form back into the bean, checks name and phone
 * first and the store second, then posts to HorseServiceEntry.ACTION_SAVE_OR_UPDATE through
 * postDms. Only a successful reply sets RESULT_OK and closes the page.
 */
package com.bravovio.shopapp6.module.horseManage;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.request.EditHorseReqBean;
import com.bravovio.shopapp6.general.HorseServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

/**
 * Adds a rider, or edits the one given in the "reqBean" extra: name, phone, store, status (1 in use,
 * 0 left) and note, saved to the rider service. The list reloads on return.
 */
public class EditHorseActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The same instance the page was opened with, or the new one; store and field values build up
     * on it until Save succeeds.
     */
    private EditHorseReqBean reqBean;
    private EditText editTextHorseName, editTextPhone, editTextRemark;
    private TextView textViewStoreName;
    private RadioGroup radioGroupStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_horse);
        ((TextView) findViewById(R.id.title_tv_name)).setText(R.string.rider);
        editTextHorseName = (EditText) findViewById(R.id.editTextHorseName);
        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextRemark = (EditText) findViewById(R.id.editTextRemark);
        textViewStoreName = (TextView) findViewById(R.id.textViewStoreName);
        radioGroupStatus = (RadioGroup) findViewById(R.id.radioGroupStatus);
        findViewById(R.id.title_ll_left).setOnClickListener(this);
        findViewById(R.id.frameLayoutStoreName).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        // An existing rider arrives as a Parcelable with its id, so the same save action updates
        // that rider.
        reqBean = getIntent().getParcelableExtra("reqBean");
        if (reqBean == null) {
            // A new rider: no id, so the service creates one.
            reqBean = new EditHorseReqBean();
            // Status 1 makes the "in use" radio start checked for a new rider.
            reqBean.setStatus(1);
        }
        editTextHorseName.setText(reqBean.getHorsemanName());
        editTextPhone.setText(reqBean.getHorsemanPhone());
        editTextRemark.setText(reqBean.getRemarkBoms());
        textViewStoreName.setText(reqBean.getStoreNameStr());
        // Only an explicit 0 checks the "left" button; a null status or any other value shows "in
        // use", and Integer.equals copes with null.
        radioGroupStatus.check(Integer.valueOf(0).equals(reqBean.getStatus()) ? R.id.radioQuit : R.id.radioUsing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_ll_left:
                finish();
                break;
            case R.id.frameLayoutStoreName:
                showStoreDialog();
                break;
            case R.id.btnSave:
                // Trimmed first, so input made only of spaces reaches the empty check as an empty
                // string.
                reqBean.setHorsemanName(editTextHorseName.getText().toString().trim());
                reqBean.setHorsemanPhone(editTextPhone.getText().toString().trim());
                reqBean.setRemarkBoms(editTextRemark.getText().toString().trim());
                // The form is copied into the bean before validation, so a refused save leaves
                // these values in the bean; the next Save overwrites them.
                reqBean.setStatus(radioGroupStatus.getCheckedRadioButtonId() == R.id.radioQuit ? 0 : 1);
                if (StringUtils.isEmpty(reqBean.getHorsemanName()) || StringUtils.isEmpty(reqBean.getHorsemanPhone())) {
                    Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
                } else if (reqBean.getStoreId() == 0) {
                    Toast.makeText(this, R.string.select_store_hint, Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * The stores that have riders; the rider service knows them by their DMS store id.
     */
    private void showStoreDialog() {
        // The same list is given to setPicker below, so the picker's options1 index points into
        // it.
        final List<StoreInfoBean> list = StoreUtil.getHorseStoreList(true);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                StoreInfoBean bean = list.get(options1);
                // The rider service gets the DMS store id, not the app's own store id; the bean's
                // toString() is used both as the saved label and as the shown text.
                reqBean.setStoreId(bean.getDmsStoreId());
                reqBean.setStoreNameStr(bean.toString());
                textViewStoreName.setText(bean.toString());
            }
        }).setCancelColor(getResources().getColor(R.color.color_gray_text)).build();
        pvOptions.setPicker(list);
        pvOptions.setTitleText(getString(R.string.store_name));
        pvOptions.show();
    }

    private void save() {
        HttpUtil.postDms(this, HorseServiceEntry.ACTION_SAVE_OR_UPDATE, reqBean,
                new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object obj) {
                        // RESULT_OK is set only here, so leaving the page any other way returns no
                        // success.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // The page stays open with the entered data, so the user can correct it
                        // and save again.
                        Toast.makeText(EditHorseActivity.this, error_msg, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNetWorkFail() {
                        Toast.makeText(EditHorseActivity.this, R.string.network_httperror, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
