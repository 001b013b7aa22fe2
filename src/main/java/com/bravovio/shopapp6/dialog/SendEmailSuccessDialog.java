/*
 * Dialog confirming that a reset email was sent; it shows the address in a formatted message and
 * offers a resend action through OnResendLisenter. The layout is built in onCreate, which runs on
 * the first show(), so its views exist only after showDialog has called show().
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

public class SendEmailSuccessDialog extends Dialog implements View.OnClickListener{

    public SendEmailSuccessDialog(@NonNull Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
    }

    private TextView textViewSendAgain;
    private TextView textViewExplain;
    private ImageView imageViewClose;
    private Context context;
    private OnResendLisenter lisenter;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_email_success, null);
        int widthPx = WindowManagerUtil.getScreenWidth(context);
        // The width is the screen width minus a dp_20 margin on each side, and the content is
        // centered.
        widthPx = widthPx - (context.getResources().getDimensionPixelSize(R.dimen.dp_20) * 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPx, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setContentView(view,params);
        // Outside taps do not close it; the close icon calls cancel().
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        imageViewClose = (ImageView) findViewById(R.id.imageViewClose);
        textViewExplain = (TextView) findViewById(R.id.textViewExplain);
        textViewSendAgain = (TextView) findViewById(R.id.textViewSendAgain);
        imageViewClose.setOnClickListener(this);
        textViewSendAgain.setOnClickListener(this);
    }

    /**
     * 显示弹框
     */
    public void showDialog(String email) {
        // show() must come first because it triggers onCreate and initView on the first call;
        // setting the text before it would reach a null textViewExplain.
        show();
        String string = context.getString(R.string.reset_pwd_send_success);
        // The reset_pwd_send_success string is used as a format pattern, with the email as its
        // argument.
        String format = String.format(string,email);
        textViewExplain.setText(format);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imageViewClose:
                cancel();
                break;
            case R.id.textViewSendAgain:
                // Called without a null check, so setOnResendLisenter must be called before the
                // resend text is tapped. The dialog stays open afterwards.
                lisenter.onResend();
                break;
            default:break;
        }
    }

    /**
     * 设置监听
     */
    public void setOnResendLisenter(OnResendLisenter lisenter) {
        this.lisenter = lisenter;
    }

    public interface OnResendLisenter {
        void onResend();
    }
}
