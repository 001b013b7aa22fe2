/*
 * Shows a dialog with a scroll wheel of whole numbers from 1 to 120 and reports the chosen number
 * to a listener. The constructor inflates the layout, fills the wheel and sizes the window once,
 * so one instance can be shown repeatedly. show(index) sets the wheel's starting value and opens
 * the dialog. Finish reads the wheel and passes its value through exec to the listener, so
 * setOnSelectedListener must be called before Finish is tapped; Cancel only hides the dialog.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.wheelWidget.ArrayWheelAdapter;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

public class SelectDelayDialog {

    private Context context;
    private View view;
    private Dialog dlg;

    private WheelView wheelView;
    private Integer[] list;

    private int value;

    private TextView btnCancel;
    private TextView btnFinish;

    private OnSelectedListener onSelectedListener;

    public SelectDelayDialog(Context context){
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dlg_delay_layout,null);

        this.wheelView = (WheelView) view.findViewById(R.id.wheel_min);
        this.btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        this.btnFinish = (TextView) view.findViewById(R.id.btn_finish);

        // The wheel position i holds the value i+1, so position 0 shows 1 and position 119 shows
        // 120.
        this.list = new Integer[120];
        for (int i = 0; i < 120; i++) {
            list[i] = i+1;
        }

        wheelView.setViewAdapter(new ArrayWheelAdapter<>(context, list));

        /*
         创建一个组件
         */
        this.dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));

        Window window = dlg.getWindow();
        window.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = context.getResources().getDisplayMetrics().heightPixels;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Pushes the edited width, height and offsets to the window so they take effect.
        dlg.onWindowAttributesChanged(lp);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() rather than dismiss() keeps the dialog and its views for the next show
                // call.
                dlg.hide();
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the wheel position back to its value, so position 4 gives 5.
                value = list[wheelView.getCurrentItem()];
                exec();
            }
        });
    }

    /**
     * Calls the listener with the last value read from the wheel, then hides the dialog.
     */
    public void exec(){
        onSelectedListener.OnClick(value);
        dlg.hide();
    }


    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        /**
         * 返回选择的延迟时间
         *
         */
        void OnClick(int sec);
    }

    /**
     * 显示
     */
    public void show(int index){
        // index is a value from 1 to 120, not a position: show(5) moves the wheel to position 4,
        // which displays 5.
        wheelView.setCurrentItem(index-1);
        dlg.show();
    }
}
