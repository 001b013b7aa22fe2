package com.bravovio.shopapp6.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.module.menuManager.ProductStockManagerActivity;

import java.util.List;

/**
 * Banner for a stock reminder (notice type 33): names the product running low; a tap opens the
 * stock management of the notice's store, like the notice list does.
 */
public class StockRemindFloatWindow extends FloatWindow {
    private CallCenterIMBean imBean;

    public StockRemindFloatWindow(Context context) {
        super(context);
    }

    /**
     * Shows the latest notice; the first product of its stock list is named, as in the notice
     * list.
     */
    public void setImBean(CallCenterIMBean imBean) {
        this.imBean = imBean;
        // imBean must not be null here.
        List<CallCenterIMBean.ProductStockRemind> stockRemindList = imBean.getProductStockRemindList();
        if (stockRemindList != null && !stockRemindList.isEmpty()) {
            textViewMessage.setText(getContext().getString(R.string.notify_stock_product,
                    stockRemindList.get(0).getProductName()));
        } else {
            // Without a stock list, the notice's own title is shown.
            textViewMessage.setText(imBean.getTitle());
        }
    }

    @Override
    protected void initFloatWindowMessage(Context context) {
        // The text comes with the notice, in setImBean.
    }

    @Override
    protected void closeFloatWindow(Context context) {
        // Removal is by class, not by instance.
        FloatWindowManager.removeFloatWindow(StockRemindFloatWindow.class);
    }

    @Override
    protected void toPage(Context context) {
        // A tap before any notice is set does nothing.
        if (imBean == null) {
            return;
        }
        Intent intent = new Intent(context, ProductStockManagerActivity.class);
        intent.putExtra("storeId", imBean.getStoreId());
        context.startActivity(intent);
    }
}
