/*
 * Lets the user choose one of three sale-status filters (all, sale up or sale down) and reports
 * the choice through OnConfirmListener. The filter is a three-state Boolean: null for all, false
 * for the sale-up row and true for the sale-down row. onCreate sets the layout, looks up the views
 * and attaches this class as the click handler. Only then does it mark the initial state, because
 * that step writes to the views. Row clicks change only the marked row and the stored name;
 * nothing is reported until confirm.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;

/**
 * 估清状态
 */
public class DiscontinueStatusDialog extends Dialog implements View.OnClickListener {

    private TextView btnClose;
    private FrameLayout frameLayoutAll;
    private TextView textViewAll;
    private ImageView imageViewSelectedAll;
    private FrameLayout frameLayoutSaleUp;
    private TextView textViewSaleUp;
    private ImageView imageViewSelectedSaleUp;
    private FrameLayout frameLayoutSaleDown;
    private TextView textViewSaleDown;
    private ImageView imageViewSelectedSaleDown;
    private Button btnConfirm;
    /**
     * Current filter: null means all, true the sale-down row and false the sale-up row. The
     * constructor gives the first value, and each row click replaces it.
     */
    private Boolean isDisContinue;
    /**
     * Label of the selected row, read from its TextView so it matches whatever text the layout
     * shows.
     */
    private String name;

    /**
     * Only stores the initial state, because the views do not exist until onCreate.
     */
    public DiscontinueStatusDialog(@NonNull Context context, Boolean isDisContinue) {
        super(context, R.style.Dialog);
        this.isDisContinue = isDisContinue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discontinue_status);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        initView();
        initListener();
        // Must follow initView, since it writes to the image views that initView looks up.
        setDisContinue(isDisContinue);
    }

    private void initView() {
        btnClose = findViewById(R.id.btnClose);
        frameLayoutAll = findViewById(R.id.frameLayoutAll);
        textViewAll = findViewById(R.id.textViewAll);
        imageViewSelectedAll = findViewById(R.id.imageViewSelectedAll);
        frameLayoutSaleUp = findViewById(R.id.frameLayoutSaleUp);
        textViewSaleUp = findViewById(R.id.textViewSaleUp);
        imageViewSelectedSaleUp = findViewById(R.id.imageViewSelectedSaleUp);
        frameLayoutSaleDown = findViewById(R.id.frameLayoutSaleDown);
        textViewSaleDown = findViewById(R.id.textViewSaleDown);
        imageViewSelectedSaleDown = findViewById(R.id.imageViewSelectedSaleDown);
        btnConfirm = findViewById(R.id.btnConfirm);
    }

    private void initListener() {
        btnClose.setOnClickListener(this);
        frameLayoutAll.setOnClickListener(this);
        frameLayoutSaleUp.setOnClickListener(this);
        frameLayoutSaleDown.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Resets all three markers to unselected, then marks exactly one row and copies its label into
     * name, so each call leaves one marker set. Passing null selects the all row.
     */
    private void setDisContinue(Boolean isDisContinue) {
        imageViewSelectedAll.setImageResource(R.drawable.time_unselect);
        imageViewSelectedSaleUp.setImageResource(R.drawable.time_unselect);
        imageViewSelectedSaleDown.setImageResource(R.drawable.time_unselect);
        this.isDisContinue = isDisContinue;
        if (isDisContinue == null) {
            name = textViewAll.getText().toString();
            imageViewSelectedAll.setImageResource(R.drawable.time_selectd);
        } else if (isDisContinue) {
            name = textViewSaleDown.getText().toString();
            imageViewSelectedSaleDown.setImageResource(R.drawable.time_selectd);
        } else {
            name = textViewSaleUp.getText().toString();
            imageViewSelectedSaleUp.setImageResource(R.drawable.time_selectd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frameLayoutAll:
                setDisContinue(null);
                break;
            case R.id.frameLayoutSaleUp:
                setDisContinue(false);
                break;
            case R.id.frameLayoutSaleDown:
                setDisContinue(true);
                break;
            case R.id.btnClose:
                cancel();
                break;
            case R.id.btnConfirm:
                // Sends the label and state as last chosen; the dialog closes whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onConfirm(name, isDisContinue);
                }
                cancel();
                break;
        }
    }

    /**
     * Optional; if it is not set before confirm is pressed, the choice is dropped.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String name, Boolean isDisContinue);
    }
}
