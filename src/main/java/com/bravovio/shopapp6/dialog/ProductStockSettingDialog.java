/*
 * Edits one product's stock figures (initial count, remaining count, optional reminder threshold)
 * and a list of time strings in a dialog, and hands the result to a listener. The constructor
 * seeds an UpdateProductStockbBean from the given ProductStockBean, and its time list is the same
 * list the AddTimeAdapter displays. Adding times through DailyBillTimeDialog and deleting rows
 * through the adapter both change that list and then call refreshTimeListView. Field editability
 * follows AccountPermissionUtil checks made in setPermission, and finish validates input before
 * calling the listener and dismissing.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.AddTimeAdapter;
import com.bravovio.shopapp6.bean.ProductReSaleBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.UpdateProductStockbBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ListViewUtil;
import com.bravovio.shopapp6.utils.StringUtils;

/**
 * The dialog registers itself as the adapter's delete listener, so row deletions come back to
 * onDeleteButtonListener.
 */
public class ProductStockSettingDialog extends Dialog implements AddTimeAdapter.OnDeleteButtonClickListener {
    private Context context;
    private EditText editTextInitNum;
    private EditText editTextNum;
    private Button buttonAddTime;
    private Button buttonFinish;
    private TextView textViewClose;
    private AddTimeAdapter addTimeAdapter;
    private DailyBillTimeDialog timeFromDialog;
    private OnButtonFinishClickListener onButtonFinishClickListener;

    private ListView listViewTime;
    private EditText etRemindNum;
    private LinearLayout llRemind;
    private TextView tvRemindTitle;
    private ProductStockBean productStockBean;

    /**
     * Request object built up while the dialog is open; it is passed to the listener only after
     * finish passes validation.
     */
    private UpdateProductStockbBean updateProductStockbBean;

    /**
     * Builds the request bean for a single product: the store id, the product's pid as its only
     * pid, the sync number, and a copy of each existing init time string. The adapter is created
     * here on that same time list, so later edits to the list show up once the adapter is
     * notified.
     */
    public ProductStockSettingDialog(Context context, OnButtonFinishClickListener onButtonFinishClickListener, ProductStockBean productStockBean,int storeId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.onButtonFinishClickListener = onButtonFinishClickListener;
        updateProductStockbBean = new UpdateProductStockbBean();
        updateProductStockbBean.setStoreId(storeId);
        updateProductStockbBean.getPids().add(productStockBean.getPid());
        updateProductStockbBean.setSyncNum(productStockBean.getSyncNum());
        this.productStockBean = productStockBean;
        // A null or empty initTimes list leaves the request's time list as created by the bean.
        if (productStockBean.getInitTimes() != null && !productStockBean.getInitTimes().isEmpty()) {
            for (ProductReSaleBean bean : productStockBean.getInitTimes()) {
                updateProductStockbBean.getInitTimes().add(bean.getInitTime());
            }
        }
        addTimeAdapter = new AddTimeAdapter(context, updateProductStockbBean.getInitTimes(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_stock_setting);
        editTextInitNum = findViewById(R.id.editTextInitNum);
        editTextNum = findViewById(R.id.editTextNum);
        etRemindNum = findViewById(R.id.etRemindNum);
        tvRemindTitle = findViewById(R.id.tv_remind_title);
        llRemind = findViewById(R.id.ll_remind);
        textViewClose = findViewById(R.id.textViewclose);
        buttonAddTime = findViewById(R.id.buttonAddTime);
        buttonFinish = findViewById(R.id.buttonFinish);
        listViewTime = findViewById(R.id.listViewTime);
        listViewTime.setAdapter(addTimeAdapter);
        refreshTimeListView();
        // A negative count leaves the field empty rather than showing it, e.g. an initNum of -1
        // displays nothing.
        if (productStockBean.getInitNum() >= 0) {
            editTextInitNum.setText(productStockBean.getInitNum() + "");
        }
        if (productStockBean.getNum() >= 0) {
            editTextNum.setText(productStockBean.getNum() + "");
        }

        // The reminder number is an Integer; null leaves the field blank.
        if (productStockBean.getRemindNum() != null) {
            etRemindNum.setText(productStockBean.getRemindNum() + "");
        }

        timeFromDialog = new DailyBillTimeDialog(context);
        timeFromDialog.setOnSelectedDateListener(new DailyBillTimeDialog.OnSelectedTimeListener() {
            @Override
            public void OnClick(int timeType, int dayNum, String time) {
                 // Only the time string is kept; timeType and dayNum are ignored, and the same
                 // time can be added more than once.
                 updateProductStockbBean.getInitTimes().add(time);
                 refreshTimeListView();
            }
        });

        buttonAddTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeFromDialog.ShowDialog(0, 0, 0, 0);
            }
        });

        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after all views are bound, since it changes their visibility, backgrounds and
        // enabled state.
        setPermission();
    }

    /**
     * Shows the reminder row only when GlobalVariable.productStockReminderSoms is set. Each of the
     * initial count, remaining count and add-time controls has two checks: the read check decides
     * whether it appears as an input (or is shown at all), and the click check decides whether it
     * is enabled.
     */
    private void setPermission(){
        if (GlobalVariable.productStockReminderSoms) {
            tvRemindTitle.setVisibility(View.VISIBLE);
            llRemind.setVisibility(View.VISIBLE);
        } else {
            tvRemindTitle.setVisibility(View.GONE);
            llRemind.setVisibility(View.GONE);
        }
        // Padding applied to inputs that get the input background; inputs shown without it get
        // zero padding instead.
        final int leftPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);

        // 初始库存
        if (AccountPermissionUtil.canReadProductStockEditInit()) {
            editTextInitNum.setBackgroundResource(R.drawable.bg_stock_input);
            editTextInitNum.setPadding(leftPadding, 0, 0, 0);
            if (AccountPermissionUtil.canClickProductStockEditInit(context)) {
                editTextInitNum.setEnabled(true);
            } else {
                editTextInitNum.setEnabled(false);
            }
        } else {
            editTextInitNum.setEnabled(false);
            editTextInitNum.setBackground(null);
            editTextInitNum.setPadding(0, 0, 0, 0);
        }

        // 剩余库存
        if (AccountPermissionUtil.canReadProductStockEditResidual()) {
            editTextNum.setBackgroundResource(R.drawable.bg_stock_input);
            editTextNum.setPadding(leftPadding, 0, 0, 0);
            if (AccountPermissionUtil.canClickProductStockEditResidual(context)) {
                editTextNum.setEnabled(true);
            }else {
                editTextNum.setEnabled(false);
            }
        } else {
            editTextNum.setEnabled(false);
            editTextNum.setBackground(null);
            editTextNum.setPadding(0, 0, 0, 0);
        }

        if (AccountPermissionUtil.canReadProductStockEditReset()) {
            buttonAddTime.setVisibility(View.VISIBLE);
            if (AccountPermissionUtil.canClickProductStockEditReset(context)) {
                buttonAddTime.setEnabled(true);
                buttonAddTime.setBackgroundResource(R.drawable.btn_blue);
            } else {
                // Without the click permission the button stays visible but disabled, with the
                // gray background.
                buttonAddTime.setEnabled(false);
                buttonAddTime.setBackgroundResource(R.drawable.btn_gray);
            }
        } else {
            buttonAddTime.setVisibility(View.GONE);
        }
    }

    // 保存设置
    private void finish() {
        // Hides the soft keyboard before any toast or dismissal.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editTextInitNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String initNumStr = editTextInitNum.getText().toString();
        String numStr = editTextNum.getText().toString();
        // Both counts are required; the empty checks run in order, so an all-empty form gets the
        // combined message instead of two separate ones.
        if (StringUtils.isEmpty(initNumStr) && StringUtils.isEmpty(numStr)) {
            Toast.makeText(context, R.string.stock_input_init_and_num_toast, Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(initNumStr)) {
            Toast.makeText(context, R.string.stock_input_init_toast, Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(numStr)) {
            Toast.makeText(context, R.string.stock_input_num_toast, Toast.LENGTH_LONG).show();
            return;
        }
        int initNum;
        int num;
        // Non-numeric text or a value outside int range makes parseInt throw, and the catch below
        // shows a generic message. Because the listener call is inside the same try, an exception
        // thrown by the listener also ends up there.
        try {
            initNum = Integer.parseInt(initNumStr);
            num = Integer.parseInt(numStr);
            // Remaining stock may equal but not exceed initial stock: init 10 with remaining 10
            // passes, init 10 with remaining 12 is rejected.
            if (num > initNum) {
                Toast.makeText(context, R.string.initnum_must_bigger_than_num, Toast.LENGTH_LONG).show();
                return;
            }

            // The reminder is optional: an empty field sends null, otherwise it must be no larger
            // than the initial count, e.g. init 10 with reminder 11 is rejected.
            Integer remindNum = null;
            String remindNumStr = etRemindNum.getText().toString();
            if (!StringUtils.isEmpty(remindNumStr)) {
                remindNum = Integer.parseInt(remindNumStr);
            }

            if (remindNum != null && remindNum > initNum) {
                Toast.makeText(context, R.string.stock_input_remind_toast, Toast.LENGTH_LONG).show();
                return;
            }
            updateProductStockbBean.setInitNum(initNum);
            updateProductStockbBean.setNum(num);
            updateProductStockbBean.setRemindNum(remindNum);

            // The listener receives both the edited request and the original stock bean; the
            // dialog closes only after the listener returns without throwing.
            onButtonFinishClickListener.onButtonFinishClick(updateProductStockbBean, productStockBean);
            dismiss();
        } catch (Exception e) {
            Toast.makeText(context, R.string.please_input_right_num, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called after every change to the shared time list so the adapter redraws, and
     * ListViewUtil.setListViewHeight is then applied to the list.
     */
    private void refreshTimeListView(){
        addTimeAdapter.notifyDataSetChanged();
        ListViewUtil.setListViewHeight(listViewTime);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), once the dialog's window is shown:
        // full width, height wrapping the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Side padding is given in raw pixels, not dp.
        getWindow().getDecorView().setPadding(20, 0, 20, 0);
        getWindow().setAttributes(params);
        // Resizes the window when the soft keyboard opens, so the inputs are not left under it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public interface OnButtonFinishClickListener {
        void onButtonFinishClick(UpdateProductStockbBean updateBean, ProductStockBean stockBean);
    }

    @Override
    public void onDeleteButtonListener(int position) {
        // The position is an index into the shared time list, so removing it here also removes the
        // row the adapter shows.
        updateProductStockbBean.getInitTimes().remove(position);
        refreshTimeListView();
    }
}
