/*
 * Shows a bottom-anchored dialog where the user picks a sending type from a wheel and gets back
 * its label and numeric code. ShowDialog adds code 0 to the given codes, keeps the codes that have
 * a label in the business string array, and fills the wheel with those labels. The wheel listener
 * records the position, and OK uses it to index both the label list and the filtered code list,
 * which stay the same length.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.OnWheelChangedListener;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class DailySendTypeDialog {
    public View view;
    public Context mContext;
    private Dialog dialog;

    private TextView tv_ok;
    private WheelView wheel_fromtype;

    private List<String> sendTypeArry;
    public OnSelectedSendTypeListener sendTypeListener;
    /**
     * Wheel position, not a type code; it is not reset by ShowDialog and so carries over from the
     * previous showing.
     */
    private int sendType;
    /**
     * After ShowDialog, holds type codes whose positions match sendTypeArry one to one.
     */
    private List<Integer> businessType;

    private TextView tv_dailybill_title;

    public void setOnSelectedTypeListener(OnSelectedSendTypeListener listener) {
        this.sendTypeListener = listener;
    }

    public DailySendTypeDialog(Context ctx, String title) {
        mContext = ctx;
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_dailybill_selectbrand, null);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        wheel_fromtype = (WheelView) view.findViewById(R.id.wheel_min);
        tv_dailybill_title = (TextView) view.findViewById(R.id.tv_dailybill_title);

        dialog = new Dialog(mContext, R.style.cameraShowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dlgwindow = dialog.getWindow();
        dlgwindow.setWindowAnimations(R.style.camera_animstyle);

        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        lp.x = 0;// 新位置X坐标
        lp.y = m.heightPixels;// 新位置Y坐标
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);

        tv_dailybill_title.setText(title);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendTypeListener != null) {

                    // Skips the callback when a position left from an earlier, longer list is past
                    // the end of the current one.
                    if (sendTypeArry.size() > sendType) {
                        // The wheel index is used for both the label list and businessType, which
                        // are kept in step when the dialog is shown.
                        sendTypeListener.OnClick(sendTypeArry.get(sendType), businessType.get(sendType));
                    }
                    CloseDialog();

                }
            }
        });
        wheel_fromtype.addChangingListener(bandListener);
    }

    /**
     * 类型改变
     */
    OnWheelChangedListener bandListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            sendType = newValue;
            Log.e("Dialog", "index:"+sendType);
        }
    };

    /** 显示dlg，并刷新类型数据*/
    public void ShowDialog(int fromType, List<Integer> businessType) {

        // With null or empty input the dialog is not shown and the earlier lists are left as they
        // were.
        if (businessType == null || businessType.isEmpty())
            return;

        this.businessType = businessType;

        // Inserts 0 at the front of the caller's own list, since the field still refers to it
        // here.
        if (!this.businessType.contains(0))
            this.businessType.add(0, 0);

        // Labels are looked up by using the type code as the array index.
        String[] typeArray = mContext.getResources().getStringArray(R.array.business);

        sendTypeArry = new ArrayList<String>();

        List<Integer> shownTypes = new ArrayList<Integer>();
        // Input [2, 5, 1] becomes [0, 2, 5, 1]; 5 is skipped, so the labels are for 0, 2 and 1,
        // and wheel position 1 maps to code 2.
        for (Integer type : businessType) {
            // Types above 4 have no label and are skipped, and only the shown types are kept
            // so wheel positions line up with businessType.
            if (type <= 4) {
                sendTypeArry.add(typeArray[type]);
                shownTypes.add(type);
            }
        }
        this.businessType = shownTypes;

        wheel_fromtype.setViewAdapter(new ArrayWheelAdapter<String>(mContext, sendTypeArry.toArray(new String[sendTypeArry.size()])));

        dialog.show();
    }

    public boolean IsShow() {
        return dialog.isShowing();
    }

    public void CloseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnSelectedSendTypeListener {
        public void OnClick(String typeName, int sendType);
    }
}
