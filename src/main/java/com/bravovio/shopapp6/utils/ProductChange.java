/*
 * Checks whether a store's products have changed on the server and, if they have, asks the server
 * to reload them. It then polls once a second until the server reports no change, and reports the
 * outcome to a callback. A check starts at checkStoreProductChange; isStoreProductChange and
 * updateProduct call each other from their HTTP callbacks, and a Handler schedules the repeat
 * polls. A loading dialog is shown when a reload starts and is hidden when the flow ends in
 * success or error. destroy clears the activity, which makes every later step return early.
 */
package com.bravovio.shopapp6.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.ProductChangeBean;
import com.bravovio.shopapp6.bean.request.UidReqBean;
import com.bravovio.shopapp6.bean.request.UpdateProductRequestBean;
import com.bravovio.shopapp6.dialog.ProductChangeLoadingDialog;
import com.bravovio.shopapp6.net.uitl.HttpUtil;

public class ProductChange {

    private ProductChangeLoadingDialog loadingDialog;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, so the
     * delayed polls run on that thread, which must therefore have a Looper.
     */
    private Handler mHandler = new Handler();
    private Activity activity;
    private int storeId;

    public ProductChange(Activity activity, int storeId) {
        this.activity = activity;
        this.storeId = storeId;
    }


    public void checkStoreProductChange(CheckProductChangeCallback callback) {
        isStoreProductChange(activity, storeId, false, callback);
    }

    /**
     * After this call, pending requests and polls stop at their next isDestroyed check, and the
     * callback then receives no final result.
     */
    public void destroy() {
        activity = null;
    }

    private boolean isDestroyed() {
        return activity == null;
    }

    /**
     * 判断指定门店的商品是否有修改
     *
     * @param isPoll 是否是轮询判断的结果
     */
    private void isStoreProductChange(final Context context, final int storeId, final boolean isPoll, final CheckProductChangeCallback callback) {
        // Each step, including each poll, re-checks this, so destroy also stops a chain that is
        // already running.
        if (isDestroyed()) return;

        UidReqBean reqBean = new UidReqBean();
        reqBean.setStoreId(storeId);
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.isStoreProductChange", reqBean),
                new HttpUtil.WrappedSingleCallBack<ProductChangeBean>(ProductChangeBean.class) {
                    @Override
                    public void onSuccess(ProductChangeBean resultValue) {
                        // The first check (isPoll false) that finds a change opens the dialog and
                        // requests a reload. A poll that still sees a change waits 1000 ms and
                        // asks again. For example: check true, reload, poll true, wait 1 s, poll
                        // false, then callback.onSuccess(true).
                        if (resultValue.isStoreProductChange()) {
                            if (!isPoll) {
                                showProgressDialog();
                                updateProduct(context, storeId, callback);
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isStoreProductChange(context, storeId, true, callback);
                                    }
                                }, 1000);
                            }
                        } else {
                            // When the very first check finds no change, no dialog was ever shown,
                            // and the callback receives false.
                            hideProgressDialog();
                            callback.onSuccess(isPoll);
                        }
                    }

                    @Override
                    public void onFailure(int errorId, String desc) {
                        ProductChange.this.onError(callback, desc);

                    }

                    @Override
                    public void onNetWorkFail() {
                        ProductChange.this.onError(callback, context.getString(R.string.network_httperror));
                    }


                });
    }


    /**
     * 根据门店ID重新获取最新的商品信息
     */
    private void updateProduct(final Context context, final int storeId, final CheckProductChangeCallback callback) {
        if (isDestroyed()) return;
        UpdateProductRequestBean reqBean = new UpdateProductRequestBean();
        reqBean.setStoreId(storeId);
        reqBean.setInitNow(true);
        HttpUtil.post(context, JsonUitls.Parameters("candao.product.initStoreProductList", reqBean),
                new HttpUtil.WrappedSingleCallBack<Object>(null) {
                    @Override
                    public void onSuccess(Object resultValue) {
                        // A successful reload does not end the flow; it starts polling to learn
                        // when the server has finished applying the new product data.
                        isStoreProductChange(context, storeId, true, callback);

                    }

                    @Override
                    public void onFailure(int errorId, String desc) {
                        ProductChange.this.onError(callback, desc);

                    }

                    @Override
                    public void onNetWorkFail() {
                        ProductChange.this.onError(callback, context.getString(R.string.network_httperror));
                    }


                });
    }


    /**
     * Every failure path of both requests ends here, so the dialog is closed before the callback
     * hears the error.
     */
    private void onError(CheckProductChangeCallback callback, String errMsg) {
        hideProgressDialog();
        callback.onError(errMsg);
    }

    private void showProgressDialog() {
        if (isDestroyed()) return;

        // The dialog is created once, lazily, and reused for each later show on this instance.
        if (loadingDialog == null) {
            loadingDialog = new ProductChangeLoadingDialog(activity);
        }
        loadingDialog.show();


    }

    private void hideProgressDialog() {
        // This does nothing when no dialog was ever made or it is already hidden, so the no-change
        // path can call it without checking.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }


    public interface CheckProductChangeCallback {
        /**
         * @param isPoll 是否是轮询判断的结果
         */
        void onSuccess(boolean isPoll);

        void onError(String errMsg);
    }
}
