/*
 * Wraps a platform Dialog as a centered loading indicator that is built only through the two
 * static factories, which share the same setup and differ only in whether the label text comes
 * from a string resource or from the caller. When the given Context is an Activity, it is kept so
 * that show() and dismiss() can skip the window call once that Activity is finishing or destroyed,
 * which avoids touching a window that is going away.
 */
package com.bravovio.shopapp6.popWindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

public class LoadingProgressDialog extends Dialog {

    /**
     * Stays null when the dialog was created from a non-Activity Context; checkedActivity() then
     * lets every show and dismiss through.
     */
    private Activity mActivity;
    private LoadingProgressDialog(Context context) {
        super(context);
    }

    private LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @NonNull
    public static LoadingProgressDialog createDialog(Context context, boolean canceledOnTouchOutside) {
        LoadingProgressDialog dialog =new LoadingProgressDialog(context, R.style.LoadingProgressDialog);
        dialog.setContentView(R.layout.layout_loading);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The boolean only decides whether the back key may cancel the dialog; cancelling by a
        // touch outside is switched off on the next line in both factories.
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(false);

        if (context instanceof Activity){
            dialog.setActivity((Activity)context);
        }
        ((TextView)dialog.findViewById(R.id.tv_content)).setText(context.getResources().getString(R.string.loading_content));
        return dialog;
    }

    public static LoadingProgressDialog createDialog(Context context, boolean canceledOnTouchOutside, String content) {
        LoadingProgressDialog dialog =new LoadingProgressDialog(context, R.style.LoadingProgressDialog);
        dialog.setContentView(R.layout.layout_loading);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(false);
        if (context instanceof Activity){
            dialog.setActivity((Activity)context);
        }
        TextView tv_message = dialog.findViewById(R.id.tv_content);
        // Unlike the other factory, a layout without tv_content is tolerated here and the dialog
        // is still returned without text.
        if (tv_message!=null){
            tv_message.setText(content);
        }
        return dialog;
    }

    private void setActivity(Activity activity){
        mActivity = activity;
    }


    @Override
    public void show() {
        if (checkedActivity()){
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (checkedActivity()){
            super.dismiss();
        }
    }

    /**
     * Returns true when there is no stored Activity, so the dialog behaves like a plain Dialog in
     * that case.
     */
    private boolean checkedActivity(){
        try{
            if (mActivity != null){
                return !mActivity.isFinishing() && !mActivity.isDestroyed();
            }
        }catch (NoSuchMethodError ns){
        }
        return true;
    }
}
