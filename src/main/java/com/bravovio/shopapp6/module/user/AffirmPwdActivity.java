/*
 * Finishes the phone-based password reset: it takes the request bean the previous screen filled
 * with merchant id, account name and verification code, asks for the new password twice, and posts
 * it with the update call. The input checks in checkAndRequest run first, and the bean is
 * completed and sent only when both fields are non-empty and equal. While the request is in flight
 * the OK button is disabled, and each of the three callbacks turns it back on. On success the
 * screen returns RESULT_OK and closes, and the caller uses that result to close itself too.
 */
package com.bravovio.shopapp6.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.ResetPwdReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */

public class AffirmPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout title_ll_left;
    private TextView title_tv_name;

    private EditText editTextPwd;
    private EditText editTextReconfirm;
    private Button btnOk;


    /**
     * Supplied by the starting activity under the "reqBean" extra; it must be present, because
     * checkAndRequest writes into it without a null check.
     */
    private ResetPwdReqBean reqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_pwd);


        // The extra is cast from a Serializable, so an extra of another type under this key fails
        // here with a ClassCastException.
        reqBean = (ResetPwdReqBean) getIntent().getSerializableExtra("reqBean");

        initView();
        initListener();


        title_tv_name.setText(R.string.affirm_pwd_title);
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);


        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        editTextReconfirm = (EditText) findViewById(R.id.editTextReconfirm);
        btnOk = (Button) findViewById(R.id.btnOk);
    }


    private void initListener() {
        title_ll_left.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk:
                checkAndRequest();
                break;
            case R.id.title_ll_left:
                finish();
                break;
        }
    }


    //检查并请求
    private void checkAndRequest() {
        String pwd = editTextPwd.getText().toString();
        String reconfirm = editTextReconfirm.getText().toString();

        // Each failed check shows that field's own hint as the toast and moves focus there; the
        // order empty-new, empty-confirm, mismatch decides which message the user sees first.
        if (StringUtils.isEmpty(pwd)) {
            LogOut.showToast(this, editTextPwd.getHint().toString());
            editTextPwd.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(reconfirm)) {
            LogOut.showToast(this, editTextReconfirm.getHint().toString());
            editTextReconfirm.requestFocus();
            return;
        }
        if (!pwd.equals(reconfirm)) {
            LogOut.showToast(this, getString(R.string.not_equal));
            editTextReconfirm.requestFocus();
            return;
        }

        // The bean received from the intent is itself filled in and posted, so the request carries
        // the earlier fields plus the new password.
        reqBean.setNewAccountPwd(pwd);
        updatePwdByPhone(reqBean);
    }


    /***
     * 包含字母和数字
     * @param pwd
     * @return
     */
    private static boolean checkPwdArrayAndLetters(String pwd) {
        String num = ".*\\d.*";
        String a = ".*[a-zA-Z].*";
        String total = "^[0-9A-Za-z]+$";
        Pattern pattern1 = Pattern.compile(num);
        Pattern pattern2 = Pattern.compile(a);
        Pattern pattern3 = Pattern.compile(total);
        Matcher mat1 = pattern1.matcher(pwd);
        Matcher mat2 = pattern2.matcher(pwd);
        Matcher mat3 = pattern3.matcher(pwd);

        if (mat1.matches() && mat2.matches() && mat3.matches()) {
            return true;
        }
        return false;
    }


    private void updatePwdByPhone(final ResetPwdReqBean reqBean) {
        // Disabled so a second tap cannot send a duplicate request; every callback below enables
        // it again.
        btnOk.setEnabled(false);
        HttpUtil.post(this, JsonUitls.Parameters("candao.account.updatePwdByPhone", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {

            @Override
            public void onSuccess(Object obj) {
                btnOk.setEnabled(true);
                LogOut.showToast(AffirmPwdActivity.this, getResources().getString(R.string.network_finish));

                // An empty intent is enough, since the caller only checks the result code.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int error, String failureInfo) {

                btnOk.setEnabled(true);
                LogOut.showToast(AffirmPwdActivity.this, failureInfo);
            }

            @Override
            public void onNetWorkFail() {
                btnOk.setEnabled(true);
                LogOut.showToast(AffirmPwdActivity.this, getResources().getString(R.string.network_httperror));
            }
        });
    }


}
