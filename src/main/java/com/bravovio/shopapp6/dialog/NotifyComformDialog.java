/*
 * Shows a confirmation notice for an order. On confirm, it posts the given action with the order
 * id and source type while a loading dialog is visible, then reports the outcome to a listener:
 * 200 for success, 300 for any other result. The constructor builds the whole dialog and its
 * handlers, and show() and hide() only toggle it. The listener is read when the request finishes,
 * so it must be set before confirm is tapped. Confirm does not close the notice itself.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.popWindow.LoadingProgressDialog;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyComformDialog {
    private Context context;
    private OnConformClickListener onConformClickListener;
    private TextView btn_cancel, btn_conform;
    private View view;
    private Dialog dlg;
    private LoadingProgressDialog loadingProgressDialog;
    private TextView textViewContent;
    private long orderId;
    private long fromType;

    public void setOnConformClickListener(OnConformClickListener onConformClickListener) {
        this.onConformClickListener = onConformClickListener;
    }

    public NotifyComformDialog(final Context context, final long orderId, final long fromType, final String action) {
        this.context = context;
        this.orderId = orderId;
        this.fromType = fromType;

        view = LayoutInflater.from(context).inflate(R.layout.dlg_notify_conform, null);

        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the dialog and does not notify the listener.
                dlg.hide();
            }
        });

        btn_conform = (TextView) view.findViewById(R.id.btn_conform);
        btn_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Kept in a field because the response callbacks and onRequestFailed hide it
                // later.
                loadingProgressDialog = LoadingProgressDialog.createDialog(context, false);
                loadingProgressDialog.show();

                // Carries the order id and source type captured from the constructor's arguments.
                Param param = new Param();
                param.orderId = orderId;
                param.fromType = fromType;

                // Sends action together with param through HttpUtil.post; the handler's callbacks
                // run when the response arrives.
                HttpUtil.post(context, JsonUitls.Parameters(action, param), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);

                        // Failures are handled in the onFailure callbacks below.
                        loadingProgressDialog.hide();

                        Log.e("ccc", response.toString());

                        try {
                            // Success needs both status 1 and data.code "0"; e.g. status 1 with
                            // code "2", or status 0, yields 300.
                            if (response.getInt("status") == 1) {
                                String code = response.getJSONObject("data").getString("code");
                                if (code.equals("0")) {
                                    onConformClickListener.onClick(200);
                                } else {
                                    onConformClickListener.onClick(300);
                                }
                            } else {
                                onConformClickListener.onClick(300);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        onRequestFailed();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        onRequestFailed();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        onRequestFailed();
                    }
                });
            }
        });

        dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Looked up in the constructor, so setContent works even before show().
        textViewContent = (TextView) view.findViewById(R.id.textViewContent);
    }

    public void setContent(String content) {
        textViewContent.setText(content);
    }

    /**
     * Shared by all three failure callbacks, whatever form the error body takes: hides the loading
     * dialog and reports 300, the same code as a rejected request.
     */
    private void onRequestFailed() {
        loadingProgressDialog.hide();
        onConformClickListener.onClick(300);
    }

    public void show() {
        dlg.show();
    }

    public void hide() {
        dlg.hide();
    }

    public interface OnConformClickListener {
        void onClick(int type);
    }
}
