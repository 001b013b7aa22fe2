/*
 * Shows one store's delivery-authorization row and runs its authorization flow over HTTP. setBean
 * shows only the labels and buttons that match the authorization status, and it runs again with
 * each fresh result from the server. Clicking the unauthorized or refresh button does one of two
 * things: it requests an authorization URL, opens it in a browser and starts a 60-second
 * countdown, or it first re-queries the status. When the countdown ends, the status is queried
 * again. The context field is set on attach and cleared on detach, and every network and timer
 * callback checks it so that no UI work happens after detach.
 */
package com.bravovio.shopapp6.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.StoreAuthorizeBean;
import com.bravovio.shopapp6.bean.UrlBean;
import com.bravovio.shopapp6.bean.request.AuthorizeReqBean;
import com.bravovio.shopapp6.bean.request.UidReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.text.DecimalFormat;

public class AuthorizationItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Formats the balance with two decimals and at least one integer digit, e.g. 5 becomes "5.00"
     * and 0.5 becomes "0.50".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    private TextView textViewBeAuthorization;
    private TextView textViewTheAuthorization;
    private TextView btnUnauthorized;
    private TextView btnRefreshAuthorization;
    private TextView btnRecharge;
    private TextView textViewBalance;

    /**
     * Kept apart from getContext() so it can be nulled on detach; callbacks treat null as the sign
     * that the view is gone.
     */
    private Context context;

    /**
     * Last status shown; until setBean is called it is null and both status buttons do nothing.
     */
    private StoreAuthorizeBean mBean;
    /**
     * Store id sent with both requests; it survives refreshes because setBean is re-called with
     * the same id.
     */
    private int storeId;

    public AuthorizationItemView(Context context) {
        super(context);
        initView(context);
    }

    public AuthorizationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthorizationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors come here, so the child views and their click listeners exist before
     * setBean can be called.
     */
    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_authorize_item, this);
        textViewBeAuthorization = (TextView) findViewById(R.id.textViewBeAuthorization);
        textViewTheAuthorization = (TextView) findViewById(R.id.textViewTheAuthorization);
        btnUnauthorized = (TextView) findViewById(R.id.btnUnauthorized);
        btnRefreshAuthorization = (TextView) findViewById(R.id.btnRefreshAuthorization);
        btnRecharge = (TextView) findViewById(R.id.btnRecharge);
        textViewBalance = (TextView) findViewById(R.id.textViewBalance);

        initListener();
    }

    private void initListener() {
        btnUnauthorized.setOnClickListener(this);
        btnRefreshAuthorization.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both status buttons act the same way. Status 0 asks for an authorization URL directly.
        // Status 1 first re-queries the status and asks for the URL only if the server still
        // reports 1. Other statuses, or a null bean, do nothing.
        switch (view.getId()) {
            case R.id.btnUnauthorized:
                if (mBean != null) {
                    if (mBean.getAuthorizationStatus() == 0) {
                        authorizeStore(mBean.getSid(), 17);
                    } else if (mBean.getAuthorizationStatus() == 1) {
                        getStoreAuthorizeResult(true);
                    }
                }
                break;
            case R.id.btnRefreshAuthorization:
                if (mBean != null) {
                    if (mBean.getAuthorizationStatus() == 0) {
                        authorizeStore(mBean.getSid(), 17);
                    } else if (mBean.getAuthorizationStatus() == 1) {
                        getStoreAuthorizeResult(true);
                    }
                }
                break;
            case R.id.btnRecharge:
                // The current bean, possibly null, is handed to the listener when one is set;
                // recharging itself is not done here.
                if (listener != null) {
                    listener.onRecharge(mBean);
                }
                break;

        }
    }

    /**
     * Hides every status view, then shows only those for the status: 0 shows the unauthorized
     * button, 1 the refresh button, and 2 the authorized label, recharge button and balance. Any
     * other value leaves all of them hidden. The bean must not be null, since its status is read
     * at once.
     */
    public void setBean(int storeId, StoreAuthorizeBean bean) {
        this.mBean = bean;
        this.storeId = storeId;
        textViewBeAuthorization.setVisibility(GONE);
        textViewTheAuthorization.setVisibility(GONE);
        btnUnauthorized.setVisibility(GONE);
        btnRefreshAuthorization.setVisibility(GONE);
        btnRecharge.setVisibility(GONE);
        textViewBalance.setVisibility(GONE);
        switch (mBean.getAuthorizationStatus()) {
            case 0:
                btnUnauthorized.setVisibility(VISIBLE);
                break;
            case 1:
                btnRefreshAuthorization.setVisibility(VISIBLE);
                break;
            case 2:
                textViewBeAuthorization.setVisibility(VISIBLE);
                btnRecharge.setVisibility(VISIBLE);
                textViewBalance.setVisibility(VISIBLE);
                // The string resource takes the currency symbol as its argument and the formatted
                // balance is appended, e.g. a balance of 12.5 ends in "12.50".
                textViewBalance.setText(getResources().getString(R.string.dada_balance, GlobalVariable.currencySymbol) + decimalFormat.format(bean.getDeliveryBalance()));
                break;
        }

    }

    /**
     * Silent status query: with isClick false, failures show no toast and a status of 1 does not
     * start a new authorization.
     */
    public void getResult() {
        getStoreAuthorizeResult(false);
    }

    /**
     * 授权商户
     */
    private void authorizeStore(Integer sid, int companyId) {
        AuthorizeReqBean req = new AuthorizeReqBean();
        req.setCompanyId(companyId);
        req.setStoreId(storeId);
        req.setSid(sid);
        // On success the returned URL is opened; a missing body or URL is ignored, and failures
        // are shown as a long toast.
        HttpUtil.post(context, JsonUitls.Parameters("candao.rider.authorizeStore", req), new HttpUtil.WrappedSingleCallBack<UrlBean>(UrlBean.class) {
            @Override
            public void onSuccess(UrlBean t) {
                if (context == null || t == null || t.getUrl() == null) {
                    return;
                }
                toAuthorization(t.getUrl());
            }

            @Override
            public void onFailure(int returnStatus, String msg) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取授权结果
     */
    private void getStoreAuthorizeResult(final boolean isClick) {
        UidReqBean req = new UidReqBean();
        req.setStoreId(storeId);
        HttpUtil.post(context, JsonUitls.Parameters("candao.rider.getStoreAuthorizeResult", req), new HttpUtil.WrappedSingleCallBack<StoreAuthorizeBean>(StoreAuthorizeBean.class) {
            @Override
            public void onSuccess(StoreAuthorizeBean t) {
                if (context == null) {
                    return;
                }
                if (t == null) {
                    return;
                }
                // The returned bean replaces mBean and redraws the row before its status is
                // checked.
                setBean(storeId, t);
                // A status still at 1 after a click means authorization is not complete, so a new
                // URL is requested with the returned sid.
                if (t.getAuthorizationStatus() == 1) {
                    if (isClick) {
                        authorizeStore(t.getSid(), 17);
                    }
                }
            }

            @Override
            public void onFailure(int returnStatus, String msg) {
                if (context == null) {
                    return;
                }
                if (isClick) {
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNetWorkFail() {
                if (context == null) {
                    return;
                }
                if (isClick) {
                    Toast.makeText(context, R.string.network_httperror, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 跳转授权页面
     */
    private void toAuthorization(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //验证是否有浏览器
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(intent);
            // The countdown starts only when the browser was actually launched.
            countDown();
        } else {
            Toast.makeText(context, R.string.no_browser_hint, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 倒数60秒
     */
    private void countDown() {
        // Shows the in-progress label at 60s and hides both status buttons, so the flow cannot be
        // started again during the countdown.
        textViewTheAuthorization.setText(context.getString(R.string.the_authorization) + " (60s)");
        textViewTheAuthorization.setVisibility(VISIBLE);
        btnUnauthorized.setVisibility(GONE);
        btnRefreshAuthorization.setVisibility(GONE);
        // Runs for 60000 ms with a tick every 1000 ms; a tick with 59000 ms left shows "(59s)". If
        // the view has been detached, the next tick cancels the timer.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (context != null) {
                    textViewTheAuthorization.setText(context.getString(R.string.the_authorization) + "(" + (millisUntilFinished / 1000) + "s)");
                } else {
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (context != null) {
                    // The row is forced back to status 1 so the refresh button reappears; the real
                    // status is then fetched silently and redraws the row if it arrives.
                    mBean.setAuthorizationStatus(1);
                    setBean(storeId, mBean);
                    getStoreAuthorizeResult(false);
                }
            }
        }.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Taken again on attach because detach nulls it, so a view that is detached and
        // re-attached works again.
        context = getContext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context = null;
    }

    private OnRechargeListener listener;

    public void setOnRechargeListener(OnRechargeListener listener) {
        this.listener = listener;
    }

    public interface OnRechargeListener {
        void onRecharge(StoreAuthorizeBean bean);
    }
}
