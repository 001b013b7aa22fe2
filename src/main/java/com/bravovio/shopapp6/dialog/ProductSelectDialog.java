/*
 * Shows a list of menu products in a height-capped scrolling list inside a modal dialog and hands
 * the one the user picks to a listener. The constructor only stores the list. onCreate builds the
 * views, wires both buttons to onClick and fills the adapter, and the confirm button asks the
 * adapter for its current selection. Nothing is reported when the user cancels.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManage.SelectProductAdapter;
import com.bravovio.shopapp6.bean.MenuProductBean;
import com.bravovio.shopapp6.view.MaxHeightRecyclerView;

import java.util.List;

public class ProductSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private MaxHeightRecyclerView rvProduct;
    private Button ButtonCancel;
    private Button ButtonConform;
    private OnConformClickListener listener;

    private List<MenuProductBean> list;
    private SelectProductAdapter adapter;

    /**
     * The list is only stored here and is given to the adapter in onCreate, so it must be set
     * before the dialog is first shown.
     */
    public ProductSelectDialog( @NonNull Context context, List<MenuProductBean> list) {
        super(context, R.style.Dialog);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_product_select);

        // Touches outside the dialog do not close it, so only the two buttons end it.
        setCanceledOnTouchOutside(false);

        ButtonCancel = (Button)findViewById(R.id.buttonCancel);
        ButtonConform = (Button)findViewById(R.id.buttonConform);
        rvProduct = (MaxHeightRecyclerView) findViewById(R.id.rvProduct);

        ButtonCancel.setOnClickListener(this);
        ButtonConform.setOnClickListener(this);

        // Caps the list at the dp_350 dimension in pixels, so long product lists scroll inside the
        // dialog instead of growing it.
        rvProduct.setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_350));
        rvProduct.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectProductAdapter(context);
        rvProduct.setAdapter(adapter);
        adapter.setList(list);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonCancel:
                cancel();
                break;
            case R.id.buttonConform:
                // With no selection the dialog stays open and shows a hint toast. With a
                // selection, the listener, if one is set, is called before the dialog is
                // cancelled.
                MenuProductBean productBean = adapter.getSelectProduct();
                if (productBean != null) {
                    if (listener != null) listener.onConformClick(productBean);
                    cancel();
                } else {
                    Toast.makeText(context, R.string.select_product_hint, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void setOnConformClickListener(OnConformClickListener listener) {
        this.listener = listener;
    }

    public interface OnConformClickListener {
        void onConformClick(MenuProductBean productBean);
    }
}
