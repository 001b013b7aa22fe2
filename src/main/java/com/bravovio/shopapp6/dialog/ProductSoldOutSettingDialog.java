/*
 * Collects a sold-out reason for one or more products, then opens a restore-time dialog and sends
 * a sold-out update for all the given products to a listener. Five radio rows are found by
 * resource name, and selectRadio keeps selectId between 1 and 5 and shows the free-text field only
 * for option 5. The next button turns the choice into a reason type and text, hides this dialog
 * and shows RestoreTimeDialog with this instance as its callback. Its onButtonClick then builds
 * the request from selectId, reason, the stored store id and the product ids.
 */
package com.bravovio.shopapp6.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductStockBean;
import com.bravovio.shopapp6.bean.request.UpdateProductSoldOutBean;

public class ProductSoldOutSettingDialog extends Dialog implements RestoreTimeDialog.Builder.OnButtonClickLister{
    private Context context;
    private OnFinishButtonClickListener onFinishButtonClickListener;
    private ProductStockBean[] productStockBean;
    private String reason;
    /**
     * Holds the selected option, 1 to 5, after onCreate. When next is pressed with option 5, it
     * becomes 100, the reason type sent for a typed reason.
     */
    private Integer selectId;
    private int storeId;
    public ProductSoldOutSettingDialog(Context context, OnFinishButtonClickListener
            onFinishButtonClickListener,int storeId,  ProductStockBean... productStockBean) {
        super(context,R.style.Dialog);
        this.context=context;
        this.onFinishButtonClickListener = onFinishButtonClickListener;
        this.productStockBean = productStockBean;
        this.storeId = storeId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sold_out_reason);


        findViewById(R.id.b_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        findViewById(R.id.b_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason = ((EditText) findViewById(R.id.et_reason)).getText().toString();
                // Option 5 needs typed text, so an empty field shows a hint and keeps the dialog
                // up.
                if (selectId == 5 && reason.equals("")) {
                    Toast.makeText(context, R.string.product_sold_out_other_hint, Toast.LENGTH_SHORT).show();
                } else {
                    hide();
                    String[] reasons = {context.getString(R.string.product_sold_out_normal)
                            , context.getString(R.string.product_sold_out_no_product)
                            , context.getString(R.string.product_sold_out_drop_off_short)
                            , context.getString(R.string.product_sold_out_drop_off_long)
                            , context.getString(R.string.product_sold_out_other)};

                    // Options 1 to 4 take their reason from the string array, so option 3 sends
                    // reasons[2]. Option 5 keeps the typed text and is sent as type 100.
                    if (selectId == 5) {
                        selectId = 100;
                    } else {
                        reason = reasons[selectId - 1];
                    }
                    new RestoreTimeDialog.Builder(context).setOnButtonClickListener(ProductSoldOutSettingDialog.this).create().show();

                }
            }
        });


        // Rows and their indicator views are looked up as b_radio_1 to b_radio_5 and v_radio_1 to
        // v_radio_5, so the layout must define ids with exactly these names.
        for (int i=1;i<=5;i++) {
            final int index = i;
            findViewById(getRid("b_radio_"+i)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRadio(index);
                }
            });
        }

        // Starts with the first option selected, so selectId is already set when next is first
        // pressed.
        selectRadio(1);




    }

    /**
     * Resets all five indicators to unselected before marking the chosen one, so only one appears
     * selected.
     */
    public void selectRadio(int id){
        for (int i=1;i<=5;i++){
            findViewById(getRid("v_radio_"+i)).setBackgroundResource(R.drawable.time_unselect);
        }
        findViewById(getRid("v_radio_"+id)).setBackgroundResource(R.drawable.time_selectd);
        selectId = id;
        if (selectId==5){
            findViewById(R.id.et_reason).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.et_reason).setVisibility(View.GONE);
        }

    }

    /**
     * Resolves a view id by name at run time; a name the resources do not define gives 0.
     */
    private int getRid(String name){
        return context.getResources().getIdentifier(name,"id",context.getPackageName());
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // -1 is MATCH_PARENT, so the dialog fills the window width, with zero decor padding and a
        // height that wraps its content.
        p.width =  -1;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public void onButtonClick(String restoreTime) {
        UpdateProductSoldOutBean updateProductSoldOutBean = new UpdateProductSoldOutBean();
        updateProductSoldOutBean.setSoldOut(true);
        updateProductSoldOutBean.setStoreId(storeId);
        updateProductSoldOutBean.setReasonType(selectId);
        updateProductSoldOutBean.setReason(reason);
        updateProductSoldOutBean.setRestoreTime(restoreTime);
        for (int i = 0; i < productStockBean.length; i++) {
            updateProductSoldOutBean.getPids().add(productStockBean[i].getPid());
        }
        onFinishButtonClickListener.onFinishButtonClick(updateProductSoldOutBean);
    }

    public interface OnFinishButtonClickListener{
        void onFinishButtonClick(UpdateProductSoldOutBean updateProductSoldOutBean);
    }
}
