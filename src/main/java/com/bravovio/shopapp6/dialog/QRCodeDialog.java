/*
 * Shows a QR code for a URL, with a button that opens the same URL when the device has an app that
 * can view it. onCreate checks for such an app through isHasBrowser and sets the title and button
 * visibility to match. Every click on a view that uses this dialog as its listener, close or pay,
 * ends in cancel().
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.king.zxing.util.CodeUtils;

import java.util.List;

/**
 * The dialog handles its own clicks through onClick, told apart by view id.
 */
public class QRCodeDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private OnPayClickListener onPayClickListener;
    private TextView textViewTitle;
    private ImageView imageViewQRCode;
    private Button buttonToPay;
    private ImageView imageViewClose;
    private String url;

    public QRCodeDialog(@NonNull Context context, String url, OnPayClickListener onPayClickListener) {
        super(context,R.style.Dialog);
        this.context = context;
        this.url = url;
        this.onPayClickListener = onPayClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);
        // Touching outside the dialog does not close it; the close image or the pay button does.
        setCanceledOnTouchOutside(false);
        textViewTitle = findViewById(R.id.textViewTitle);
        imageViewQRCode = findViewById(R.id.imageViewQRCode);
        buttonToPay = findViewById(R.id.buttonToPay);
        imageViewClose = findViewById(R.id.imageViewClose);
        imageViewClose.setOnClickListener(this);
        buttonToPay.setOnClickListener(this);
        if (isHasBrowser()) {
            buttonToPay.setVisibility(View.VISIBLE);
            textViewTitle.setText(R.string.has_browser_to_pay);
        } else {
            buttonToPay.setVisibility(View.GONE);
            textViewTitle.setText(R.string.no_browser);
            buttonToPay.setOnClickListener(this);
        }

         imageViewClose.setOnClickListener(this);

        // The bitmap is created from the stored URL by the ZXing-based CodeUtils, with 320 as the
        // size argument.
        imageViewQRCode.setImageBitmap(CodeUtils.createQRCode(url, 320));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonToPay:
                // Checks again for a viewing app at click time. The listener is told before the
                // view intent starts, and both are skipped if no app matches.
                if (isHasBrowser()) {
                    if (onPayClickListener != null) {
                        onPayClickListener.onPayClick();
                    }
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
        cancel();
    }

    /**
     * Returns true when at least one activity matches an ACTION_VIEW intent for the URL under
     * MATCH_DEFAULT_ONLY.
     */
    private boolean isHasBrowser() {
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        final List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public interface OnPayClickListener{
        void onPayClick();
    }
}
