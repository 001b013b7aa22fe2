/*
 * Changes the signed-in account's password: it checks the three entry fields locally, then posts
 * the old and new values with the stored user id. The HTTP callbacks do not touch the UI
 * themselves; they send a Message to mHandler, which shows the outcome and finishes on success.
 * Two intent extras shape the screen: "show" set to false hides the back control and sends the
 * Back key to onKeyDownExit, and "reset" set to true marks the request as an update of a reset
 * password.
 */
package com.bravovio.shopapp6.module.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.request.UpdatePwdReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.StringUtils;

public class UpdatePasswordActivity extends BaseFragmentActivity {
    private EditText et_old_pass, et_new_pass, et_new_pass_confirm;
    private TextView tv_confirm;
    private View close;

    /**
     * Holds the activity itself, set in onCreate and used for resources, toasts and the request.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        mContext = UpdatePasswordActivity.this;
        TextView title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_name.setText(mContext.getResources().getString(R.string.setting_pass));
        findViews();
        listener();
    }

    private void findViews() {
        // "show" defaults to true, so callers that omit it get a visible back control.
        if (getIntent().getBooleanExtra("show", true)){
            findViewById(R.id.title_ll_left).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.title_ll_left).setVisibility(View.GONE);
        }
        // close is the same view that was just shown or hidden, so while it is hidden its click
        // listener cannot fire.
        close = findViewById(R.id.title_ll_left);
        et_old_pass = (EditText) findViewById(R.id.et_old_pass);
        et_new_pass = (EditText) findViewById(R.id.et_new_pass);
        et_new_pass_confirm = (EditText) findViewById(R.id.et_new_pass_confirm);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void listener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePasswordActivity.this.finish();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkText()) {
                    submitUpdate();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With "show" false, Back is consumed and handed to onKeyDownExit instead of closing this
        // screen; otherwise the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getIntent().getBooleanExtra("show", true)){
                onKeyDownExit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkText() {
        // All three inputs are trimmed before checking, and submitUpdate sends the same trimmed
        // values.
        String oldPass = et_old_pass.getText().toString().trim();
        if (StringUtils.isBlank(oldPass)) {
            LogOut.showToast(mContext, mContext.getResources().getString(R.string.old_pass_hint));
            return false;
        }

        String newPass = et_new_pass.getText().toString().trim();
        if (StringUtils.isBlank(newPass)) {
            LogOut.showToast(mContext, mContext.getResources().getString(R.string.new_pass_null));
            return false;
        }
        String newPassConfirm = et_new_pass_confirm.getText().toString().trim();
        if (StringUtils.isBlank(newPassConfirm)) {
            LogOut.showToast(mContext, mContext.getResources().getString(R.string.new_pass_confirm_null));
            return false;
        }
        // Checks stop at the first failure, in this order: old blank, new blank, confirm blank,
        // mismatch, then old equal to new.
        if (!newPass.equals(newPassConfirm)) {
            LogOut.showToast(mContext, mContext.getResources().getString(R.string.not_equal));
            return false;
        }
        if (oldPass.equals(newPass)) {
            LogOut.showToast(mContext, mContext.getResources().getString(R.string.old_equal_new));
            return false;
        }

        return true;
    }


    private void submitUpdate() {
        UpdatePwdReqBean reqBean = new UpdatePwdReqBean();
        // The user id is read from GlobalVariable.userId at submit time.
        reqBean.aid = GlobalVariable.userId;
        reqBean.oldAccountPwd = et_old_pass.getText().toString().trim();
        // The confirm field gives the same value as the new field, because checkText has already
        // required the two to be equal.
        reqBean.newAccountPwd = et_new_pass_confirm.getText().toString().trim();

        // The extra defaults to false, so the flag keeps its bean default unless the caller asks
        // for it.
        if (getIntent().getBooleanExtra("reset", false)){
            reqBean.isUpdateResetPwd = true;
        }

        HttpUtil.post(mContext, JsonUitls.Parameters("candao.account.updatePwd", reqBean), new HttpUtil.WrappedSingleCallBack<Object>(null) {
            @Override
            public void onSuccess(Object obj) {
                // Callbacks only post messages: what 1 means success, and a failure carries the
                // server error code as what and the message text as obj.
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int error, String failureInfo) {
                Message msg = mHandler.obtainMessage();
                msg.what = error;
                msg.obj = failureInfo;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onNetWorkFail() {
                HttpUtil.httpClientFailedMsg(mContext, mHandler);
            }
        });

    }


    /**
     * Created during activity construction on the main thread, so it is bound to the main looper
     * and handleMessage runs there, where toasts and finish are allowed.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Code 4 goes to TokenLose(false), and every other code except 1 is shown as a toast,
            // so those messages must carry a String in obj.
            if (msg.what == 1) {
                LogOut.showToast(mContext, mContext.getResources().getString(R.string.update_pwd_suc));
                finish();
            }else if (msg.what == 4) {

                // token失效
                TokenLose(false);

            } else {
                LogOut.showToast(mContext, (String) msg.obj);
            }

        }
    };

}
