/*
 * Shows a bottom-anchored, full-width sheet with a phone number. Tapping the number opens the
 * dialer with it filled in, and either tap closes the sheet. The number is cleaned once in the
 * constructor, then shown and dialed in that cleaned form.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.utils.ToastKt;

public class MakePhoneDialog extends Dialog {

    private String phoneNum;

    public MakePhoneDialog(@NonNull Context context, String phoneNum) {
        super(context, R.style.Dialog);
        // Removes every underscore and comma, e.g. "021_1234,5678" becomes "02112345678".
        phoneNum = phoneNum.replace("_", "").replace(",", "");
        this.phoneNum = phoneNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_make_phone_dialog);
        final TextView textViewPhoneNum = (TextView) findViewById(R.id.textViewPhoneNum);
        TextView textViewCancel = (TextView) findViewById(R.id.textViewCancel);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other click, which here can only be the cancel text, just dismisses.
                if (v.equals(textViewPhoneNum)) {
                    makeAPhone(phoneNum);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        };
        textViewPhoneNum.setOnClickListener(listener);
        textViewCancel.setOnClickListener(listener);
        //设置号码
        textViewPhoneNum.setText(phoneNum);
        Window dialogWindow = getWindow();
        // Gravity BOTTOM with MATCH_PARENT width and WRAP_CONTENT height makes the dialog sit at
        // the bottom edge, as wide as the window.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度

        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setAttributes(lp);

    }


    private void makeAPhone(String phoneNum) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        // Checks that some activity can handle the intent before starting it, since startActivity
        // with no handler throws ActivityNotFoundException; otherwise a hint toast is shown.
        if (getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            getContext().startActivity(intent);
        } else {
            ToastKt.toast(getContext(), R.string.no_call_hint);
        }
    }
}
