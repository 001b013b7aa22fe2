/*
 * Lists the standard items of one product and forwards each sold-out toggle made in the list to a
 * listener, along with the product. The constructor works on a copy of the product. onCreate
 * builds the adapter over that copy's standard items, with this dialog as its item listener, and
 * onItemIsSoldOutClick passes the copy on. Close, cancel and finish all just dismiss, so changes
 * reach the caller only through the per-item callback. notifyDateChange lets the caller ask the
 * adapter to refresh the list.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.adapter.menuManager.ProductStandardSoldOutAdapter;
import com.bravovio.shopapp6.bean.ProductPropertyBean;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.utils.WindowManagerUtil;

public class ProductStandardSoldOutDialog extends Dialog implements ProductStandardSoldOutAdapter.OnItemIsSoldOutClickListener {
    private TextView textViewClose;
    private ListView listViewStandard;
    private Button buttonCancel;
    private Button buttonFinish;

    private Context context;
    private ProductStockBean productStockBean;
    private ProductStandardSoldOutAdapter productStandardSoldOutAdapter;
    private ProductStandardSoldOutDialog.OnButtonClickListener onButtonClickListener;
    public ProductStandardSoldOutDialog(Context context, ProductStandardSoldOutDialog.OnButtonClickListener onButtonClickListener,
                                        ProductStockBean productStockBean) {
        super(context, R.style.Dialog);
        this.context=context;
        this.onButtonClickListener = onButtonClickListener;
        // The adapter and the listener both work with the result of copy(), not with the object
        // the caller passed in.
        this.productStockBean = productStockBean.copy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_standard_sold_out_setting);
        textViewClose = findViewById(R.id.textViewClose);
        listViewStandard = findViewById(R.id.listViewProductStandard);
        buttonCancel = findViewById(R.id.buttonCancel);
        buttonFinish = findViewById(R.id.buttonFinish);

        // getProperty() and getStandard() must return non-null here, since the chain is used
        // without checks.
        productStandardSoldOutAdapter = new ProductStandardSoldOutAdapter(context,
                productStockBean.getProperty().getStandard().getItems(),this);
        listViewStandard.setAdapter(productStandardSoldOutAdapter);

        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        buttonFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width =  -1;
        // The dialog spans the full width (-1 is MATCH_PARENT) and is 300 dp high in pixels, with
        // 20 pixels of side padding.
        p.height = (int)WindowManagerUtil.dp2Px(context,300);
        getWindow().getDecorView().setPadding(20, 0, 20, 0);
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Only usable after onCreate, since the adapter is created there and the field is null before
     * that.
     */
    public void notifyDateChange(){
        productStandardSoldOutAdapter.refreshDate();
    }

    @Override
    public void onItemIsSoldOutClick(ProductPropertyBean.PropertyItemBean.ItemsBean itemsBean, boolean isSoldOut) {
        onButtonClickListener.onItemIsSoldOutClick(productStockBean,itemsBean,isSoldOut);
    }

    public interface OnButtonClickListener {
        void onItemIsSoldOutClick(ProductStockBean productStockBean, ProductPropertyBean.PropertyItemBean.ItemsBean
                stockItemsBean, boolean isSoldOut);

    }
}
