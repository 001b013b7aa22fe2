/*
 * Sends two store-management requests and reports each result to a Handler supplied by the caller
 * rather than returning it. getManage posts a token, and setStoreMsg posts the store's contact and
 * display fields. On a parsed reply, both callbacks set the Message's what to the reply's status,
 * and set obj to a bean when the status is 1 or to the server's msg otherwise, before sending it.
 * A parse error goes through HttpUtil.httpClientExceptionMsg on that same message, and a transport
 * failure goes through HttpUtil.httpClientFailedMsg with the handler, so the caller has to be
 * ready for all of these on its handler.
 */
package com.bravovio.shopapp6.module.businessManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bravovio.shopapp6.bean.StoreDetailBean;
import com.bravovio.shopapp6.bean.StoreDetailListBean;
import com.bravovio.shopapp6.bean.request.SetStoreMsgReqBean;
import com.bravovio.shopapp6.bean.request.TokenReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.StringUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class BusinessManagerDAO {
    public static String TAG = BusinessManagerDAO.class.getName();
    /**
     * Used both to post requests and by the HttpUtil error helpers.
     */
    private Context mContext;

    BusinessManagerDAO(Context context) {
        mContext = context;
    }

    /**
     * Results arrive only through getManageHandler; a status of 1 carries a StoreDetailListBean in
     * obj.
     */
    void getManage(String userToken, final Handler getManageHandler) {
        TokenReqBean tokenReqBean = new TokenReqBean();
        try {
            tokenReqBean.token = userToken;
        }catch (Exception e){}

        HttpUtil.post(mContext, JsonUitls.Parameters(3,
                33,tokenReqBean),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Message msg = getManageHandler.obtainMessage();
                        try {
                            // The whole reply is parsed into StoreDetailListBean, and status and
                            // msg are read from that bean rather than from the raw JSON.
                            StoreDetailListBean dataBean = new Gson().fromJson(response.toString(), StoreDetailListBean.class);
                            msg.what = dataBean.getStatus();
                            if (dataBean.getStatus() == 1) {
                                msg.obj = dataBean;
                            } else {
                                msg.obj = dataBean.getMsg();
                            }
                        } catch (Exception e) {
                            // The same Message is handed to the helper and then sent below, so one
                            // message goes out even when parsing fails.
                            HttpUtil.httpClientExceptionMsg(mContext,msg);
                        }
                        // The handler is notified before super.onSuccess runs.
                        getManageHandler.sendMessage(msg);
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Both failure overloads call the same helper, so the handler is told
                        // about the failure whichever overload the library calls.
                        HttpUtil.httpClientFailedMsg(mContext,getManageHandler);
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        HttpUtil.httpClientFailedMsg(mContext,getManageHandler);
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                });

    }

        /**
         * Results arrive only through mHandler; a status of 1 carries the StoreDetailBean parsed
         * from "data".
         */
        void setStoreMsg(String token, int storeId, String phone, String teaCost, String advertising, String warmPrompt, final Handler mHandler){
            SetStoreMsgReqBean reqBean = new SetStoreMsgReqBean();
            reqBean.storeId = storeId;
            reqBean.phone = phone;
            // An empty teaCost is sent as "0". Example: "" becomes "0", while "5" is sent
            // unchanged.
            reqBean.teaCost = StringUtils.isEmpty(teaCost)?"0":teaCost;
            reqBean.advertising = advertising;
            reqBean.warmPrompt = warmPrompt;
            HttpUtil.post(mContext, JsonUitls.Parameters(3,
                    34,reqBean),
                    new JsonHttpResponseHandler(){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            Message msg = mHandler.obtainMessage();
                            try {
                                // Unlike getManage, the reply is read as raw JSON, and only "data"
                                // is parsed with Gson.
                                msg.what = response.getInt("status");
                                if(response.getInt("status") == 1){
                                    msg.obj = new Gson().fromJson(response.getString("data"),StoreDetailBean.class);
                                }else{
                                    // Here obj is whatever get returns for "msg", not a String
                                    // taken from a bean.
                                    msg.obj = response.get("msg");
                                }
                            }catch(Exception e){
                                // The same Message goes to the helper and is then sent, so a parse
                                // error still produces one message.
                                HttpUtil.httpClientExceptionMsg(mContext,msg);
                            }
                            mHandler.sendMessage(msg);
                            super.onSuccess(statusCode, headers, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            HttpUtil.httpClientFailedMsg(mContext,mHandler);
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Same failure routing as getManage: both overloads end up in
                            // httpClientFailedMsg.
                            HttpUtil.httpClientFailedMsg(mContext,mHandler);
                            super.onFailure(statusCode, headers, responseString, throwable);
                        }
                    });

    }

}
