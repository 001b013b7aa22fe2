/*
 * Shows a bottom-anchored multi-select sheet with four rows, each standing for one of the integers
 * 1 to 4, and keeps the chosen numbers in the list field data. show(d) adopts the caller's list
 * object itself, so every row tap edits that same list, and redraw() then shows or hides each
 * row's flag from its contents. A row tap toggles its number in or out, but refuses to remove the
 * last remaining entry, so a list that starts non-empty never becomes empty. Finish hands the list
 * to the registered listener and hides the sheet; Cancel only hides it, and any toggles already
 * made stay in the list.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBTypeDialog {

    private Context context;
    private Dialog dlg;
    private View view;
    private TextView btnCancel, btnFinish;

    private LinearLayout item1, item2, item3, item4;
    private ImageView flag1, flag2, flag3, flag4;
    private Integer[] list;//业务类型

    private int value;


    private OnSelectedListener onSelectedListener;

    /**
     * Replaced by the argument of show(), so the list created here is only used if rows are tapped
     * before show() is first called.
     */
    private List<Integer> data = new ArrayList<>(); // 返回到主页面的数据

    /**
     * Receives the same list object the rows edited, not a copy.
     */
    public interface OnSelectedListener {
        void OnClick(List<Integer> list);
    }

    public SelectBTypeDialog(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_item_select_bus, null);

        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnFinish = (TextView) view.findViewById(R.id.btn_finish);

        item1 = (LinearLayout) view.findViewById(R.id.selectItem1);
        item2 = (LinearLayout) view.findViewById(R.id.selectItem2);
        item3 = (LinearLayout) view.findViewById(R.id.selectItem3);
        item4 = (LinearLayout) view.findViewById(R.id.selectItem4);

        flag1 = (ImageView) view.findViewById(R.id.flag1);
        flag2 = (ImageView) view.findViewById(R.id.flag2);
        flag3 = (ImageView) view.findViewById(R.id.flag3);
        flag4 = (ImageView) view.findViewById(R.id.flag4);

        // The dialog is built once here; show() and hide() reuse it, so the flags persist between
        // openings until show() supplies a new list.
        dlg = new Dialog(context, R.style.cameraShowStyle);
        dlg.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );


        // 定义Dialog布局和参数
        Window dialogWindow = dlg.getWindow();
        dialogWindow.setWindowAnimations(R.style.camera_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // Offsetting y by the full screen height places the sheet at the bottom edge, and the
        // width fills the screen.
        lp.y = context.getResources().getDisplayMetrics().heightPixels;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
        // Passes the edited attributes back so the new position and size take effect.
        dlg.onWindowAttributesChanged(lp);

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hides without calling the listener.
                dlg.hide();
            }
        });


        btnFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exec();

            }
        });

        item1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle rule for this row: if 1 is present and is the only entry, a toast refuses
                // the removal and nothing is redrawn; if present with others it is removed; if
                // absent it is appended. Example: with data [1] a tap shows the toast; with [1, 3]
                // it leaves [3]; with [3] it gives [3, 1].
                if (data.contains(1)) {
                    if (data.size() <= 1) {
                        Toast.makeText(context, "至少选择一项业务类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            // get(i) is unboxed and compared as an int, and remove(i) takes an
                            // int, so the entry is removed by position, not by value.
                            if (data.get(i) == 1) {
                                data.remove(i);
                            }
                        }
                    }

                } else {
                    data.add(1);
                }

                redraw();

            }
        });

        // Same toggle rule as row 1, applied to the number 2.
        item2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (data.contains(2)) {
                    if (data.size() <= 1) {
                        Toast.makeText(context, "至少选择一项业务类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) == 2) {
                                data.remove(i);
                            }
                        }
                    }

                } else {
                    data.add(2);
                }
                redraw();
            }
        });

        // Same toggle rule, for the number 3.
        item3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data.contains(3)) {
                    if (data.size() <= 1) {
                        Toast.makeText(context, "至少选择一项业务类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) == 3) {
                                data.remove(i);
                            }
                        }
                    }

                } else {
                    data.add(3);
                }

                redraw();

            }
        });

        // Same toggle rule, for the number 4.
        item4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (data.contains(4)) {
                    if (data.size() <= 1) {
                        Toast.makeText(context, "至少选择一项业务类型", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) == 4) {
                                data.remove(i);
                            }
                        }
                    }

                } else {
                    data.add(4);
                }
                redraw();
            }
        });

    }

    /**
     * setOnSelectedListener must have been called first, because the listener is invoked without a
     * null check.
     */
    public void exec() {
        onSelectedListener.OnClick(data);
        dlg.hide();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Sets all four flags from data alone, so it must run after each change to the list or the
     * flags stop matching it.
     */
    private void redraw() {

        if (data.contains(1)) {
            flag1.setVisibility(View.VISIBLE);
        } else {
            flag1.setVisibility(View.GONE);
        }

        if (data.contains(2)) {
            flag2.setVisibility(View.VISIBLE);
        } else {
            flag2.setVisibility(View.GONE);
        }

        if (data.contains(3)) {
            flag3.setVisibility(View.VISIBLE);
        } else {
            flag3.setVisibility(View.GONE);
        }

        if (data.contains(4)) {
            flag4.setVisibility(View.VISIBLE);
        } else {
            flag4.setVisibility(View.GONE);
        }

    }

    /**
     * d must be non-null; it becomes the live selection, and the flags are refreshed before the
     * dialog appears so they match it.
     */
    public void show(List<Integer> d) {
        data = d;
        redraw(); // 刷新选择标志
        dlg.show();
    }


}
