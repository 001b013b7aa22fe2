/*
 * Shows a centered, screen-wide list of delivery return reasons, lets the user pick one, and hands
 * the choice to OnButtonOkClickListener. The three-argument constructor stores the list and the
 * listener, then builds the whole view at once in createContext, so the window is set up before
 * show(). Item clicks flip the selected flag on the shared DeliveryReasonBean objects, and the OK
 * handler later reads those same flags. The last list entry is a free-text option: selecting it
 * shows an edit box, and the typed text is sent in a new bean with a "其他-" prefix.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.orderSystem.OrderDeliveryReasonAdapter;
import com.bravovio.shopapp6.bean.DeliveryReasonBean;

import java.util.List;

/**
 * 外卖返还原因弹窗
 */
public class DeliveryNoteDialog extends Dialog {

    /**
     * Set only by the theme constructor; createContext uses it to inflate the layout and to show
     * toasts.
     */
    private Context context;
    private OnButtonOkClickListener onButtonOkClickListener;
    //原因列表
    private List<DeliveryReasonBean> tagList;

    /**
     * Chains to the theme constructor first so that context is set. It assigns tagList before
     * createContext because the adapter and the click handlers read it.
     */
    public DeliveryNoteDialog(Context context, List<DeliveryReasonBean> tagList, OnButtonOkClickListener onButtonOkClickListener) {
        this(context, R.style.Dialog);
        this.tagList = tagList;
        this.onButtonOkClickListener = onButtonOkClickListener;
        createContext();
    }

    public DeliveryNoteDialog(Context context) {
        super(context);
    }

    public DeliveryNoteDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Inflates the layout, sizes the window and wires every handler; it runs once, from the
     * constructor.
     */
    private void createContext() {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_delivery_note, null);
        //设置显示
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Adds 100 pixels of bottom padding on the decor view; the window takes the full display
        // width, wraps its content height and is centered.
        window.getDecorView().setPadding(0, 0, 0, 100);
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        TextView btnClose = layout.findViewById(R.id.b_close);
        ListView listViewReason = layout.findViewById(R.id.listViewReason);
        EditText editTextReason = layout.findViewById(R.id.editTextReason);
        Button buttonOk = layout.findViewById(R.id.buttonOk);
        Button buttonCancel = layout.findViewById(R.id.buttonCancel);
        OrderDeliveryReasonAdapter mAdapter = new OrderDeliveryReasonAdapter(context, tagList);
        listViewReason.setAdapter(mAdapter);
        listViewReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is changed in place, so the adapter and the OK handler both see the new
                // state.
                DeliveryReasonBean bean = tagList.get(position);
                //反选
                bean.setSelect(!bean.isSelect());
                //如果此次选定，则其他设置为false
                if (bean.isSelect()) {
                    // Clears every other bean not equal to the clicked one, so a new selection
                    // replaces the previous one; unselecting leaves the rest as they are.
                    for (DeliveryReasonBean deliveryReasonBean : tagList) {
                        if (!deliveryReasonBean.equals(bean)) {
                            deliveryReasonBean.setSelect(false);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The box shows only when the last position has just been selected; any other
                // click, or unselecting the last item, empties and hides it. For a four-item list,
                // tapping index 3 once shows the box, and tapping it again hides it and clears the
                // text.
                if (position == tagList.size() - 1 && bean.isSelect()) {//选中其他选项
                    editTextReason.setVisibility(View.VISIBLE);
                } else {
                    editTextReason.setText("");
                    editTextReason.setVisibility(View.GONE);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the first selected bean with a non-empty name and skips selected beans
                // with empty names. If none qualifies, the loop ends and a toast asks for a reason
                // while the dialog stays open.
                for (DeliveryReasonBean bean : tagList) {
                    if (bean.isSelect()) {
                        if (TextUtils.isEmpty(bean.getName())) {
                            continue;
                        }
                        // Tests whether the last entry is selected, whichever bean the loop
                        // stopped at. If it is, the typed text must be non-empty; otherwise a
                        // toast appears and the dialog stays open.
                        if (tagList.get(tagList.size() - 1).isSelect()) {//选择了其他
                            if (TextUtils.isEmpty(editTextReason.getText().toString())) {
                                Toast.makeText(context, R.string.please_select_reason, Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                // A new bean carries the typed text, so the entry in the shared
                                // list is left unchanged.
                                DeliveryReasonBean bean2 = new DeliveryReasonBean();
                                bean2.setSelect(true);
                                bean2.setName("其他-" + editTextReason.getText().toString());
                                onButtonOkClickListener.OnButtonOkClick(bean2);
                            }
                        } else {
                            onButtonOkClickListener.OnButtonOkClick(bean);
                        }
                        dismiss();
                        return;
                    }
                }
                Toast.makeText(context, R.string.please_select_reason, Toast.LENGTH_LONG).show();
            }
        });
        /***关闭弹窗***/
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Adds the inflated layout as content, then reapplies the window attributes set above.
        this.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onWindowAttributesChanged(lp);
    }

    public interface OnButtonOkClickListener {
        void OnButtonOkClick(DeliveryReasonBean bean);
    }
}
