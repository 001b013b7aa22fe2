/*
 * Signs in through a chain of server calls, each started from the previous call's success. The
 * order is: login, platform config, the full store list, a DMS store sync when StoreUtil returns
 * stores to sync, order setting, print setting, ordering rule and print templates. The chain then
 * starts the background service and opens the main screen. The push-company and ring requests go
 * out next to the config call and do not hold up the chain. Results land in GlobalVariable, SPUtil
 * and the util classes. The form is prefilled from SPUtil and, with auto login and a stored token,
 * submitted at once.
 */
package com.bravovio.shopapp6.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.CompanyInfoBean;
import com.bravovio.shopapp6.bean.ConfigInfoBean;
import com.bravovio.shopapp6.bean.OrderSettingBean;
import com.bravovio.shopapp6.bean.PrintSettingBean;
import com.bravovio.shopapp6.bean.PushCompanyConfBean;
import com.bravovio.shopapp6.bean.RingtoneBean;
import com.bravovio.shopapp6.bean.StoreRowsBean;
import com.bravovio.shopapp6.bean.SyncStoreBean;
import com.bravovio.shopapp6.bean.UserLoginReqBean;
import com.bravovio.shopapp6.bean.request.FindStoreReqBean;
import com.bravovio.shopapp6.bean.request.PushCompanyConfReqBean;
import com.bravovio.shopapp6.bean.request.SyncStoreReqBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.AccountService;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.general.HorseServiceEntry;
import com.bravovio.shopapp6.general.OrderServiceEntry;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.ring.RingProducer;
import com.bravovio.shopapp6.service.BitchService;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.InitSettingUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.LogCatHelper;
import com.bravovio.shopapp6.utils.LogOut;
import com.bravovio.shopapp6.utils.PushCompanyConfUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

/**
 * Launcher: logs in with merchant id, account and password, loads the session (platform config, stores, DMS store
 * sync, push and ring settings, order and print settings, print templates) and opens the main screen.
 */
public class UserLoginActivity extends BaseFragmentActivity {
    /**
     * The activity itself, used as the context inside the anonymous callbacks.
     */
    private Context mContext;
    private EditText editTextMerchantId, editTextUser, editTextPwd;
    private CheckBox checkBoxRemember, checkBoxAutoLogin;
    /**
     * Set by the print setting step and handed to the main screen as its "printSettingBean" extra.
     */
    private PrintSettingBean printSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        mContext = this;
        editTextMerchantId = (EditText) findViewById(R.id.editTextMerchantId);
        editTextUser = (EditText) findViewById(R.id.editTextUser);
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        checkBoxRemember = (CheckBox) findViewById(R.id.checkBoxRemember);
        checkBoxAutoLogin = (CheckBox) findViewById(R.id.checkBoxAutoLogin);
        // Merchant id and account are always restored; the password is restored only when
        // "remember" was on.
        editTextMerchantId.setText(SPUtil.getString("merchantId", ""));
        editTextUser.setText(SPUtil.getString("name", ""));
        checkBoxRemember.setChecked(SPUtil.getBoolean("isRemember", false));
        if (checkBoxRemember.isChecked()) {
            editTextPwd.setText(SPUtil.getString("password", ""));
        }
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.textViewForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ResetPwdActivity.class));
            }
        });
        // Auto login needs both the flag and a non-empty stored token. The stored password is put
        // into the field because login reads all three fields from the form and sends them again,
        // rather than reusing the token.
        if (SPUtil.getBoolean("isAutoLogin", false) && !StringUtils.isEmpty(SPUtil.getString("token", ""))) {
            checkBoxAutoLogin.setChecked(true);
            editTextPwd.setText(SPUtil.getString("password", ""));
            login();
        }
    }

    /**
     * Builds the request from the trimmed fields. If any is empty, the hint of the first empty
     * one, checked in merchant id, account, password order, is shown and nothing is sent. Example:
     * merchant id filled but account and password blank shows the account field's hint.
     */
    private void login() {
        UserLoginReqBean reqBean = new UserLoginReqBean();
        reqBean.merchantId = editTextMerchantId.getText().toString().trim();
        reqBean.accountName = editTextUser.getText().toString().trim();
        reqBean.accountPwd = editTextPwd.getText().toString().trim();
        EditText empty = StringUtils.isEmpty(reqBean.merchantId) ? editTextMerchantId
                : StringUtils.isEmpty(reqBean.accountName) ? editTextUser : StringUtils.isEmpty(reqBean.accountPwd) ? editTextPwd : null;
        if (empty != null) {
            LogOut.showToast(mContext, empty.getHint().toString());
            return;
        }
        // Step shows any refusal or network failure and the chain stops there. On success, session
        // values go to GlobalVariable and form choices to SPUtil before the config step.
        HttpUtil.post(mContext, JsonUitls.Parameters(AccountService.ACTION_LOGIN, reqBean), new Step<CompanyInfoBean>(CompanyInfoBean.class) {
            @Override
            public void onSuccess(CompanyInfoBean bean) {
                GlobalVariable.companyInfoBean = bean;
                GlobalVariable.userToken = bean.getToken();
                GlobalVariable.platformKey = bean.getPlatformKey();
                GlobalVariable.userId = bean.aid;
                GlobalVariable.loginName = bean.getAccountName();
                GlobalVariable.storeIds = bean.storeIds;
                GlobalVariable.currencySymbol = bean.getCurrencySymbol();
                GlobalVariable.isWeakPwd = bean.isWeakPwd;
                LogCatHelper.loginNameForUpdate = bean.getAccountName();
                // Permissions are set from the login answer before any later screen runs.
                AccountPermissionUtil.init(bean);
                SPUtil.setString("token", bean.getToken());
                SPUtil.setString("merchantId", reqBean.merchantId);
                SPUtil.setString("name", reqBean.accountName);
                SPUtil.setString("showUserName", bean.getUserName());
                SPUtil.setBoolean("isRemember", checkBoxRemember.isChecked());
                // The password is stored if either remember or auto login is checked, since the
                // auto login path in onCreate needs it. With neither checked, an empty string
                // replaces any stored password.
                SPUtil.setString("password", checkBoxRemember.isChecked() || checkBoxAutoLogin.isChecked() ? reqBean.accountPwd : "");
                SPUtil.setBoolean("isAutoLogin", checkBoxAutoLogin.isChecked());
                SPUtil.setInt("appointOrderTimingTime", bean.appointOrderTimingTime);
                SPUtil.setInt("appointOrderTimingShow", bean.appointOrderTimingShow);
                loadConfig();
            }
        });
    }

    private void loadConfig() {
        TokenReqBean tokenReqBean = new TokenReqBean();
        tokenReqBean.token = GlobalVariable.userToken;
        // Only this call continues the chain. The two requests below are sent right after it,
        // ignore their failures and store results whenever they arrive, so the main screen may
        // open before they do.
        HttpUtil.post(mContext, JsonUitls.Parameters(AccountService.ACTION_GET_CONFIG_INFO, tokenReqBean), new Step<ConfigInfoBean>(ConfigInfoBean.class) {
            @Override
            public void onSuccess(ConfigInfoBean bean) {
                // Channel configuration is kept by ChannelsUtil; the remaining flags go to
                // GlobalVariable.
                ChannelsUtil.saveConfigInfoBean(bean);
                GlobalVariable.completeOrderControl = bean.isCompleteOrderControl();
                GlobalVariable.riderCompany = bean.getRiderCompany();
                GlobalVariable.offlinePayTypeList = bean.getOfflinePayTypeList();
                GlobalVariable.printerLanguageList = bean.getPrinterLanguageList();
                GlobalVariable.productStockReminderSoms = bean.isProductStockReminderSoms();
                loadStores();
            }
        });
        HttpUtil.post(mContext, JsonUitls.Parameters(OrderServiceEntry.ACTION_PUSH_COMPANY_CONF, new PushCompanyConfReqBean()), new HttpUtil.WrappedListCallBack<PushCompanyConfBean>(PushCompanyConfBean.class) {
            @Override
            public void onSuccess(List<PushCompanyConfBean> data) {
                PushCompanyConfUtil.saveConf(data);
            }

            @Override
            public void onFailure(int status, String msg) {
            }

            @Override
            public void onNetWorkFail() {
            }
        });
        HttpUtil.post(mContext, JsonUitls.Parameters(AccountService.ACTION_GET_RING, tokenReqBean), new HttpUtil.WrappedListCallBack<RingtoneBean>(RingtoneBean.class) {
            @Override
            public void onSuccess(List<RingtoneBean> data) {
                // The ring list is handed to RingProducer even when null; only the download is
                // skipped for null.
                RingProducer.getInstance().setRingtone(data);
                if (data != null) {
                    RingManager.downloadRings(data);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
            }

            @Override
            public void onNetWorkFail() {
            }
        });
    }

    private void loadStores() {
        FindStoreReqBean reqBean = new FindStoreReqBean();
        reqBean.setPageNow(1);
        // Page 1 with a page size of Integer.MAX_VALUE asks for every store in one answer.
        reqBean.setPageSize(Integer.MAX_VALUE);
        HttpUtil.post(mContext, JsonUitls.Parameters(AccountService.ACTION_FIND_STORE, reqBean), new Step<StoreRowsBean>(StoreRowsBean.class) {
            @Override
            public void onSuccess(StoreRowsBean bean) {
                StoreUtil.saveStoreList(bean.getRows());
                List<SyncStoreReqBean.StoresBean> stores = StoreUtil.getSyncStoreList();
                // A null sync list skips the DMS call and goes straight to the settings. Otherwise
                // the settings wait for the sync, which supplies the DMS token and store ids.
                if (stores == null) {
                    loadSettings();
                    return;
                }
                SyncStoreReqBean syncReqBean = new SyncStoreReqBean();
                syncReqBean.setStores(stores);
                // postDms takes the action and bean directly, not a JsonUitls.Parameters body.
                HttpUtil.postDms(mContext, HorseServiceEntry.ACTION_SYNC_STORE, syncReqBean, new Step<SyncStoreBean>(SyncStoreBean.class) {
                    @Override
                    public void onSuccess(SyncStoreBean data) {
                        GlobalVariable.dmsToken = data.getToken();
                        StoreUtil.saveDmsStoreId(data.getStoreIds());
                        loadSettings();
                    }
                });
            }
        });
    }

    private void loadSettings() {
        // One listener object serves both settings: the order setting answer starts the print
        // setting with this same listener, so onPrintSettingComplete runs only after the order
        // setting succeeded. A failure in either shows the message and stops the login.
        InitSettingUtil.setOrderSetting(mContext, new InitSettingUtil.SettingInitListener() {
            @Override
            public void onOrderSettingComplete(boolean success, OrderSettingBean data, String errorMessage) {
                if (!success) {
                    LogOut.showToast(mContext, errorMessage);
                    return;
                }
                InitSettingUtil.setPrintSetting(mContext, this);
            }

            @Override
            public void onPrintSettingComplete(boolean success, PrintSettingBean data, String errorMessage) {
                if (!success) {
                    LogOut.showToast(mContext, errorMessage);
                    return;
                }
                printSettingBean = data;
                // The ordering rule's result is not checked; the templates load next whether or
                // not it succeeded.
                InitSettingUtil.setOrderingRule(mContext, new InitSettingUtil.OrderingRuleListener() {
                    @Override
                    public void onOrderingRuleComplete(boolean success, String errorMessage) {
                        InitSettingUtil.setPrintTemplate(mContext, templateListener);
                    }
                });
            }
        });
    }

    /** Opens the main screen once the print templates are in, whether or not they loaded. */
    private final InitSettingUtil.PrintTemplateFinishListener templateListener = new InitSettingUtil.PrintTemplateFinishListener() {
        @Override
        public void onPrintTemplateComplete(boolean success, String errorMessage) {
            // The service is started only here, at the end of a complete chain, just before the
            // main screen opens.
            startService(new Intent(mContext, BitchService.class));
            Intent intent = new Intent(mContext, MainNavigationActivity.class);
            intent.putExtra("printSettingBean", printSettingBean);
            startActivity(intent);
            // Finishing takes the login screen off the back stack.
            finish();
        }

        // Only the template result is used; the other callbacks of this interface have nothing to
        // do here.
        @Override
        public void onSecurityKeyComplete(boolean success, String errorMessage) {
        }

        @Override
        public void onFindDeliveryCompany(boolean success, String errorMessage) {
        }

        @Override
        public void onGetTagListComplete(boolean success, String errorMessage) {
        }
    };

    /** One request of the login chain: a refusal or a network failure is shown and ends the chain. */
    private abstract class Step<T> extends HttpUtil.WrappedSingleCallBack<T> {
        Step(Class<T> aClass) {
            super(aClass);
        }

        @Override
        public void onFailure(int status, String msg) {
            // Neither failure path calls onSuccess, so no later step of the chain runs.
            LogOut.showToast(mContext, msg);
        }

        @Override
        public void onNetWorkFail() {
            // A network failure shows a fixed string instead of a server message.
            LogOut.showToast(mContext, getString(R.string.network_httperror));
        }
    }
}
