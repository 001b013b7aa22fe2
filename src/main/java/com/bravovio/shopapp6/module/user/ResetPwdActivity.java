/*
 * Lets a user recover a password either by email or by phone, switched by a tab whose position is
 * stored in type and read when OK is tapped. On the email tab, OK validates merchant id, account
 * name and email and posts a reset-email request; success opens a dialog whose resend action posts
 * the same bean again. On the phone tab, the code button posts a request for an SMS code and then
 * locks itself for 60 seconds, and OK posts the entered code for checking. A passed check opens
 * AffirmPwdActivity with request code 10, and when that screen returns RESULT_OK this one closes
 * as well.
 */
package com.bravovio.shopapp6.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.ResetPwdReqBean;
import com.bravovio.shopapp6.dialog.SendEmailSuccessDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.StringUtils;

/**
 * 忘记密码
 */

public class ResetPwdActivity extends BaseFragmentActivity implements View.OnClickListener {


    private LinearLayout title_ll_left;
    private TextView title_tv_name;


    /**
     * Set only by setTab; any non-zero tab position is treated as the phone flow.
     */
    private int type;// 0邮箱，1手机
    private EditText editTextKey;
    private EditText editTextUser;
    private EditText editTextEmail;
    private EditText editTextMobile;
    private EditText editTextCode;

    private Button btnGetCode;
    private Button btnOk;
    private LinearLayout linearLayoutCode;
    private TabLayout tabLayout;
    /**
     * Created once in onCreate and shared by all three requests; each request shows it before
     * posting and cancels it in every callback.
     */
    private LoadingProgressDialog progressDialog;
    private View viewLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        progressDialog = LoadingProgressDialog.createDialog(this, true);

        initView();
        initListener();


        title_tv_name.setText(R.string.reset_pwd);

        // Forces the email layout at start, so the visible fields match type 0 even before any tab
        // event arrives.
        setTab(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops later onTick and onFinish calls from touching the button of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initView() {
        title_ll_left = (LinearLayout) findViewById(R.id.title_ll_left);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);


        editTextKey = (EditText) findViewById(R.id.editTextKey);
        editTextUser = (EditText) findViewById(R.id.editTextUser);
        editTextEmail = (EditText) findViewById(R.id.editTextEmail);
        btnOk = (Button) findViewById(R.id.btnOk);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        editTextMobile = (EditText) findViewById(R.id.editTextMobile);
        editTextCode = (EditText) findViewById(R.id.editTextCode);
        linearLayoutCode = (LinearLayout) findViewById(R.id.linearLayoutCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        viewLine = findViewById(R.id.viewLine);
    }


    private void initListener() {
        title_ll_left.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setTab(int position) {
        type = position;

        // Email mode hides the mobile field, the code row and its divider; phone mode shows them
        // and relabels OK as a next step, because OK then only verifies the code.
        if (type == 0) {
            editTextEmail.setVisibility(View.VISIBLE);
            editTextMobile.setVisibility(View.GONE);
            linearLayoutCode.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            btnOk.setText(R.string.reset_pwd_ok);
        } else {
            editTextEmail.setVisibility(View.GONE);
            editTextMobile.setVisibility(View.VISIBLE);
            linearLayoutCode.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            btnOk.setText(R.string.reset_next);
        }
    }


    /**
     * Built lazily on the first successful code request and reused after that; onDestroy cancels
     * and clears it.
     */
    private CountDownTimer countDownTimer = null;

    private void countDown() {
        // A timer that is already running is restarted from the full 60 seconds, so no second
        // timer is stacked on the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        } else {
            // 60 000 ms in total with 1 000 ms ticks; the label shows whole seconds by integer
            // division, so 59 400 ms left shows "(59s)".
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    btnGetCode.setText("(" + millisUntilFinished / 1000 + "s)");
                    btnGetCode.setBackgroundResource(R.drawable.btn_order_pending_cancel);
                    // Disabling on each tick keeps the button locked for the whole count, on top
                    // of the disable done in sendResetPwdPhoneCode.
                    btnGetCode.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Restores the label, background and enabled state so the user can request
                    // another code.
                    btnGetCode.setText(R.string.send_code);
                    btnGetCode.setBackgroundResource(R.drawable.btn_order_pending_printter);
                    btnGetCode.setEnabled(true);
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetCode:
                checkAndSendCode();
                break;
            case R.id.btnOk:
                // The same OK button drives both flows, and type decides which checker runs.
                if (type == 0)
                    checkAndRequestEmail();
                else
                    checkAndRequestPhone();
                break;
            case R.id.title_ll_left:
                finish();
                break;
        }
    }


    //检查
    private void checkAndRequestEmail() {
        String key = editTextKey.getText().toString();
        String user = editTextUser.getText().toString();
        String email = editTextEmail.getText().toString();


        // Blank checks run in field order, key, user, then email; the first blank field shows its
        // hint as a toast and takes focus, and nothing is sent.
        if (StringUtils.isBlank(key)) {
            LogOut.showToast(this, editTextKey.getHint().toString());
            editTextKey.requestFocus();
            return;
        }
        if (StringUtils.isBlank(user)) {
            LogOut.showToast(this, editTextUser.getHint().toString());
            editTextUser.requestFocus();
            return;
        }
        if (StringUtils.isBlank(email)) {
            LogOut.showToast(this, editTextEmail.getHint().toString());
            editTextEmail.requestFocus();
            return;
        }


        ResetPwdReqBean reqBean = new ResetPwdReqBean();
        reqBean.setMerchantId(key);
        reqBean.setAccountName(user);
        reqBean.setEmail(email);
        reqBean.setUrl("http://portal.example/login.html");

        // Enabled again by the success callback or by failure(), so one tap sends at most one
        // email request.
        btnOk.setEnabled(false);
        sendResetPwdEmail(reqBean, false);

    }


    //检查并发送验证码
    private void checkAndSendCode() {
        String key = editTextKey.getText().toString();
        String user = editTextUser.getText().toString();
        String mobile = editTextMobile.getText().toString();


        if (StringUtils.isBlank(key)) {
            LogOut.showToast(this, editTextKey.getHint().toString());
            editTextKey.requestFocus();
            return;
        }
        if (StringUtils.isBlank(user)) {
            LogOut.showToast(this, editTextUser.getHint().toString());
            editTextUser.requestFocus();
            return;
        }
        if (StringUtils.isBlank(mobile)) {
            LogOut.showToast(this, editTextMobile.getHint().toString());
            editTextMobile.requestFocus();
            return;
        }


        // Only merchant id, account name and phone go into this request.
        ResetPwdReqBean reqBean = new ResetPwdReqBean();
        reqBean.setMerchantId(key);
        reqBean.setAccountName(user);
        reqBean.setPhone(mobile);

        // The code button is disabled inside sendResetPwdPhoneCode, not during validation, so a
        // failed check leaves it usable.
        sendResetPwdPhoneCode(reqBean);

    }


    //验证码
    private void checkAndRequestPhone() {
        String key = editTextKey.getText().toString();
        final String user = editTextUser.getText().toString();
        final String code = editTextCode.getText().toString();

        if (StringUtils.isBlank(key)) {
            LogOut.showToast(this, editTextKey.getHint().toString());
            editTextKey.requestFocus();
            return;
        }
        if (StringUtils.isBlank(user)) {
            LogOut.showToast(this, editTextUser.getHint().toString());
            editTextUser.requestFocus();
            return;
        }
        if (StringUtils.isBlank(code)) {
            LogOut.showToast(this, editTextCode.getHint().toString());
            editTextCode.requestFocus();
            return;
        }


        // After a successful check this bean is handed on to AffirmPwdActivity, which adds the new
        // password to it.
        ResetPwdReqBean reqBean = new ResetPwdReqBean();
        reqBean.setMerchantId(key);
        reqBean.setAccountName(user);
        reqBean.setCode(code);
        checkCodeByPhone(reqBean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 matches the request code used in checkCodeByPhone; any other result code leaves this
        // screen open.
        if (requestCode == 10) {// 更改成功
            if (resultCode == RESULT_OK)
                finish();
        }
    }


    /**
     * Called only from the email request's error paths, which is why it re-enables btnOk; the
     * phone requests manage their own buttons.
     */
    private void failure(String failureInfo) {
        LogOut.showToast(this, failureInfo);
        btnOk.setEnabled(true);
    }


    /**
     * Reached only after a first send; the dialog's resend hook reuses the same bean with isResend
     * true, so a resend shows a toast instead of opening another dialog.
     */
    private void success(final ResetPwdReqBean reqBean) {

        SendEmailSuccessDialog dialog = new SendEmailSuccessDialog(this);
        dialog.setOnResendLisenter(new SendEmailSuccessDialog.OnResendLisenter() {
            @Override
            public void onResend() {
                sendResetPwdEmail(reqBean, true);
            }
        });
        dialog.showDialog(reqBean.getEmail());

    }


    private void sendResetPwdEmail(final ResetPwdReqBean reqBean, final boolean isResend) {
        progressDialog.show();
        HttpUtil.post(this, JsonUitls.Parameters("candao.account.sendResetPwdEmail", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {

            @Override
            public void onSuccess(Object obj) {
                progressDialog.cancel();
                btnOk.setEnabled(true);

                if (isResend) {
                    LogOut.showToast(ResetPwdActivity.this, getString(R.string.resend_success));
                } else
                    success(reqBean);
            }

            @Override
            public void onFailure(int error, String failureInfo) {

                progressDialog.cancel();
                failure(failureInfo);
            }

            @Override
            public void onNetWorkFail() {

                progressDialog.cancel();
                failure(getResources().getString(R.string.network_httperror));
            }
        });
    }


    private void sendResetPwdPhoneCode(final ResetPwdReqBean reqBean) {
        progressDialog.show();
        // Stays off until the request fails or the countdown started on success finishes.
        btnGetCode.setEnabled(false);
        HttpUtil.post(this, JsonUitls.Parameters("candao.account.sendResetPwdPhoneCode", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {

            @Override
            public void onSuccess(Object obj) {
                progressDialog.cancel();
                // On success the button stays disabled, and countDown takes over its label and its
                // re-enabling.
                countDown();
            }

            @Override
            public void onFailure(int error, String failureInfo) {

                progressDialog.cancel();
                btnGetCode.setEnabled(true);
                LogOut.showToast(ResetPwdActivity.this, failureInfo);
            }

            @Override
            public void onNetWorkFail() {

                progressDialog.cancel();
                btnGetCode.setEnabled(true);
                LogOut.showToast(ResetPwdActivity.this, ResetPwdActivity.this.getResources().getString(R.string.network_httperror));
            }
        });
    }


    private void checkCodeByPhone(final ResetPwdReqBean reqBean) {
        progressDialog.show();


        HttpUtil.post(this, JsonUitls.Parameters("candao.account.checkCodeByPhone", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(Object.class) {

            @Override
            public void onSuccess(Object obj) {
                progressDialog.cancel();

                Intent intent = new Intent(ResetPwdActivity.this, AffirmPwdActivity.class);
                intent.putExtra("reqBean", reqBean);
                // The outcome comes back through onActivityResult with this request code.
                startActivityForResult(intent, 10);
            }

            @Override
            public void onFailure(int error, String failureInfo) {

                progressDialog.cancel();
                LogOut.showToast(ResetPwdActivity.this, failureInfo);
            }

            @Override
            public void onNetWorkFail() {

                progressDialog.cancel();
                LogOut.showToast(ResetPwdActivity.this, ResetPwdActivity.this.getResources().getString(R.string.network_httperror));
            }
        });
    }
}
