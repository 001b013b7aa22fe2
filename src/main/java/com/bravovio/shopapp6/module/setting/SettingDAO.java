/*
 * Wraps settings-related server calls on top of HttpUtil.post. Each request body is built by
 * JsonUitls.Parameters from a request bean and posted with an anonymous JsonHttpResponseHandler.
 * The logout, fetch and save calls turn each successful HTTP reply into exactly one message for
 * the caller's Handler, with a status-dependent what code, and pass transport failures to
 * httpClientFailedMsg. setNoCallSettion instead writes the returned settings straight into SPUtil
 * keys and the printer globals, and reports nothing back.
 */
package com.bravovio.shopapp6.module.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravovio.shopapp6.bean.ResultBean;
import com.bravovio.shopapp6.bean.SettingValueBean;
import com.bravovio.shopapp6.bean.request.SetSettingReqBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

//存取数据
public class SettingDAO extends HttpUtil {
    /**
     * Used for every post and for the helper calls that build error messages.
     */
    private Context mContext;

    public SettingDAO(Context context) {
        this.mContext = context;
    }

    /**
     * Posts a logout request and relays the server's status and message text to the handler.
     */
    public void setLogout(String mtoken, String muserName, final Handler mHandler) {
        TokenReqBean reqBean = null;
        post(mContext, JsonUitls.Parameters("candao.account.logout", reqBean),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        // The message is obtained before parsing so it can still be filled and
                        // sent when parsing fails.
                        Message msg = mHandler.obtainMessage();
                        try {
                            Gson gson = new Gson();
                            ResultBean result = gson.fromJson(response.toString(), ResultBean.class);
                            // The server status goes straight through as the what code, with the
                            // msg text as obj.
                            msg.what = result.getStatus();
                            msg.obj = result.getMsg();
                        } catch (Exception e) {
                            // On a parse error the message is handed to httpClientExceptionMsg and
                            // is still sent below.
                            httpClientExceptionMsg(mContext, msg);
                        }
                        mHandler.sendMessage(msg);
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        // Both onFailure overloads are overridden because the library calls one or
                        // the other depending on whether the error body parsed as JSON; each goes
                        // to the same failure helper.
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                });

    }

    //获取设置信息
    public void getSertting(String mtoken, final Handler mHandler) {
        // Fetches the current settings for the given token.
        TokenReqBean reqBean = new TokenReqBean();
        reqBean.token = mtoken;
        post(mContext,
                JsonUitls.Parameters("candao.account.getPrintSetting", reqBean),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {

                        Message msg = mHandler.obtainMessage();
                        try {
                            Gson gson = new Gson();
                            // Status 1 yields a SettingValueBean parsed from the data string, sent
                            // with what 2. Any other status yields what 5 with the server's msg
                            // text.
                            if (response.getInt("status") == 1) {
                                SettingValueBean data = gson.fromJson(
                                        response.getString("data"),
                                        SettingValueBean.class);
                                msg.what = 2;
                                msg.obj = data;
                            } else {
                                msg.what = 5;
                                // If msg is absent, getString throws and the catch below takes
                                // over.
                                msg.obj = response.getString("msg");
                            }
                        } catch (Exception e) {
                            httpClientExceptionMsg(mContext, msg);
                        }
                        mHandler.sendMessage(msg);
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                });

    }

    /**
     * Saves one setting given by type and value; the reply carries the full settings bean.
     */
    public void setSetting(String mtoken, int type, int value,
                    final Handler mHandler) {
        SetSettingReqBean reqBean = new SetSettingReqBean();
        reqBean.type = type;
        reqBean.value = value;
        post(mContext,
                JsonUitls.Parameters(3, 39, reqBean),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Message msg = mHandler.obtainMessage();
                        try {
                            Gson gson = new Gson();
                            if (response.getInt("status") == 1) {
                                SettingValueBean data = gson.fromJson(
                                        response.getString("data"),
                                        SettingValueBean.class);
                                // what 3 here and 2 in getSertting let a shared handler tell a
                                // save reply from a fetch reply; both use 5 for a status other
                                // than 1.
                                msg.what = 3;
                                msg.obj = data;
                            } else {
                                msg.what = 5;
                                msg.obj = response.getString("msg");
                            }
                            // Logged for every reply that parsed, success or not; an exception
                            // earlier in the block skips this log.
                            Log.e("SettingDAO", "setSertting():设置返回数据=" + response + "\n");
                        } catch (Exception e) {
                            httpClientExceptionMsg(mContext, msg);
                        }
                        mHandler.sendMessage(msg);
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        httpClientFailedMsg(mContext, mHandler);
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                });

    }


    /**
     * Fire-and-forget save with no handler. The reply is parsed from its data field, as in
     * setSetting, and copied into SPUtil preferences and the global printer state. Failures and
     * parse errors are dropped without notice.
     */
    public void setNoCallSettion(int type, int value) {
        SetSettingReqBean reqBean = new SetSettingReqBean();
        reqBean.type = type;
        reqBean.value = value;
        post(mContext, JsonUitls.Parameters(3, 39, reqBean), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Preferences are written in order, so an exception partway through leaves earlier
                // keys updated and later ones unchanged.
                try {
                    Gson gson = new Gson();
                    // Unlike setSetting, the status field is not checked; a reply without a data
                    // field throws here and nothing is written.
                    SettingValueBean data = gson.fromJson(response.getString("data"), SettingValueBean.class);
                    // A receive type of 0 is stored as 1; any other value is stored unchanged, so
                    // 2 stays 2.
                    if (data.getOrderReceiveType() == 0) {
                        SPUtil.setInt("isAutoOrder", 1);
                    } else {
                        SPUtil.setInt("isAutoOrder", data.getOrderReceiveType());
                    }

                    // NoPrint 0 or 1 clears isFreePrint and 2 sets it; any other value leaves the
                    // stored flag as it was.
                    if (data.getNoPrint() == 1 || data.getNoPrint() == 0) {
                        SPUtil.setBoolean("isFreePrint", false);
                    } else if (data.getNoPrint() == 2) {
                        SPUtil.setBoolean("isFreePrint", true);
                    }
                    // A zero coupon count falls back to 1, as a zero product-name value does
                    // below, so neither key receives 0 from this path.
                    if (data.getPrintCouponNumber() == 0) {
                        SPUtil.setInt("ticket_Num_USER", 1);
                    } else {
                        SPUtil.setInt("ticket_Num_USER", data.getPrintCouponNumber());
                    }
                    if (data.getPrintProductName() == 0) {
                        SPUtil.setInt("rotation", 1);
                    } else {
                        SPUtil.setInt("rotation", data.getPrintProductName());
                    }
                    // Only an exact 1 turns on this flag and isPayPop; every other value stores
                    // false.
                    if (data.getIsRecoverSell() == 1) {
                        SPUtil.setBoolean("isRecoverySell", true);
                    } else {
                        SPUtil.setBoolean("isRecoverySell", false);
                    }
                    if (data.getIsPayPop() == 1) {
                        SPUtil.setBoolean("isPayPop", true);
                    } else {
                        SPUtil.setBoolean("isPayPop", false);
                    }
                    // Width 80 picks one pair of size commands and an 80 template. Any other width
                    // gets the other pair and a 56 template, while print_width still stores the
                    // raw value, so 58 is stored as 58 with a 56 template.
                    if (data.getPrintPaperWidth() == 80) {
                        BluetoothPrinterUtil.sizeCommands = new byte[][]{{0x1d, 0x21, 0x02}, {0x1d, 0x21, 0x01}};
                        PrintFormatTemplate.setPaperWidth(80);
                        SPUtil.setInt("print_width", data.getPrintPaperWidth());
                    } else {
                        BluetoothPrinterUtil.sizeCommands = new byte[][]{{0x1d, 0x21, 0x01}, {0x1d, 0x21, 0x00}};
                        PrintFormatTemplate.setPaperWidth(56);
                        SPUtil.setInt("print_width", data.getPrintPaperWidth());
                    }
                } catch (Exception e) {

                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures go only to the library's default handling; nothing is stored or
                // reported.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }
}
