/*
 * Asks the server whether a product in a given store can still be sold, and turns the JSON reply
 * into a callback. checkProductCanSell posts the request through HttpUtil. The response handler
 * sends status 1 with data to onSuccess. Every other outcome goes to onFailure: data missing,
 * another status, a parse error or a network failure.
 */
package com.bravovio.shopapp6.utils

import android.content.Context
import com.bravovio.shopapp6.R
import com.bravovio.shopapp6.bean.request.CheckProductCanSellReqBean
import com.bravovio.shopapp6.general.MenuServiceEntry
import com.bravovio.shopapp6.net.uitl.HttpUtil
import com.loopj.android.http.JsonHttpResponseHandler
import com.tencent.bugly.crashreport.CrashReport
import org.apache.http.Header
import org.json.JSONException
import org.json.JSONObject

object SoldOutPostUtil {
    @JvmStatic
    fun checkProductCanSell(context: Context, storeId: Int, pid: Int, callBack: OnCallBack<Boolean>) {
        HttpUtil.post(context, JsonUitls.Parameters(MenuServiceEntry.ACTION_CHECK_PRODUCT_CAN_SELL, CheckProductCanSellReqBean(storeId, pid)), object : JsonHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject) {

                super.onSuccess(statusCode, headers, response)
                try {
                    // A missing or non-numeric status throws JSONException and lands in the catch
                    // below. For example, {"status":1,"data":false} gives onSuccess(false): the
                    // request worked, but the product cannot be sold.
                    if (response.getInt("status") == 1) {
                        if (response.has("data")) {
                            callBack.onSuccess(response.getBoolean("data"))
                        } else {
                            // Status 1 without data is reported with an empty message, so callers
                            // cannot count on a non-empty message.
                            callBack.onFailure("")
                        }
                    } else {
                        callBack.onFailure(response.getString("msg"))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // The raw response is attached to the reported exception, so the body that
                    // failed to parse can be inspected.
                    CrashReport.postCatchedException(Exception(response.toString(), e))
                    callBack.onFailure("解析数据出错")
                }

            }

            // Both failure overloads send the same network error string, whether the error body
            // arrived as JSON or as text.
            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                callBack.onFailure(context.getString(R.string.network_httperror))
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
                super.onFailure(statusCode, headers, responseString, throwable)
                callBack.onFailure(context.getString(R.string.network_httperror))
            }
        })
    }
}
