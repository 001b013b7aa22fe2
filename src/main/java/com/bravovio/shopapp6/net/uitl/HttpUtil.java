/*
 * Sends the app's HTTP requests through one shared asynchronous client and turns the JSON replies
 * into typed callbacks. Callers pass one of three things: a full address, a path relative to the
 * main action address, or a DMS action name whose body is wrapped and serialized with Gson. Fixed
 * addresses go through url(), which swaps their host for serverBase when that is set. Each request
 * method resets the timeout on the shared client before sending. The nested handlers read the
 * reply's status and msg fields, and both raw failure overloads go to onNetWorkFail.
 */
package com.bravovio.shopapp6.net.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.request.DmsBaseRequestBean;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SystemUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *     desc       : 网络工具
 */
public class HttpUtil {

    /**
     * The fixed addresses are the main action endpoint, the upload-account query and the
     * item-management page's version file; each is passed through url() before use.
     */
    private static final String URL_STRING = "http://203.0.113.20:80/BomsPosAction";
    private static final String UploadBaseUrl = "http://server.example/LocalAction?method=getUploadAccount";
    private static final String ItemManageH5VersionUrl = "http://203.0.113.10:634/info.json";
    /**
     * Backend address (e.g. "http://127.0.0.1:8080") that replaces the hosts of the addresses above, of DMS and of the web pages; null
     * (the default, unless the system property shopapp.server names one) keeps them.
     */
    public static String serverBase = System.getProperty("shopapp.server");

    /**
     * Timeout in milliseconds (20 000), applied to the shared client at the start of every request
     * method.
     */
    private static int mTimeOut = 20 * 1000;
    /**
     * Charset used to encode each JSON body into a StringEntity; contentType is sent alongside it.
     */
    private static String mEncode = "UTF-8";
    private static String contentType = "application/json";
    /**
     * One client is shared by all callers, so a timeout set here affects every later request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Sends the query to urlString exactly as given, without url() or the main address.
     */
    public static void get(String urlString, RequestParams res, AsyncHttpResponseHandler res2) {
        client.setTimeout(mTimeOut);
        client.get(urlString, res, res2);
    }

    public static void get(String uString, AsyncHttpResponseHandler res) {
        client.setTimeout(mTimeOut);
        client.get(uString, res);
    }

    /**
     * urlString is appended to the main action address after url() has rewritten its host, so it
     * must be the tail of that address.
     */
    public static void post(String urlString, RequestParams res, AsyncHttpResponseHandler res2) {
        client.setTimeout(mTimeOut);
        client.post(getAbsoluteUrl(urlString), res, res2);
    }

    /**
     * @param context Activity的实例
     */
    public static void post(Context context, String data, JsonHttpResponseHandler res) {
        client.setTimeout(mTimeOut);
        Log.e("cpost", URL_STRING + "?data=" + data);
        Log.e("cpost", "可用内存" + SystemUtil.getCanUseRam(context));
        Log.e("cpost", "总内存" + SystemUtil.getTotalRam(context));
        // The body is the data string itself; the "?data=" form only appears in the log line.
        client.post(context, url(URL_STRING), new StringEntity(data, mEncode), contentType, res);
    }

    /**
     * @param context Activity的实例
     */
    public static void getUpLoadUrl(Context context, JsonHttpResponseHandler res) {

        client.setTimeout(mTimeOut);
        Log.e("cpost", UploadBaseUrl);
        Log.e("cpost", "可用内存" + SystemUtil.getCanUseRam(context));
        Log.e("cpost", "总内存" + SystemUtil.getTotalRam(context));
        // Plain GET with no parameters; the JSON reply goes straight to res.
        client.get(context, url(UploadBaseUrl), res);
    }

    /**
     * @param context Activity的实例
     */
    public static void getItemManageH5Version(Context context, JsonHttpResponseHandler res) {

        client.setTimeout(mTimeOut);
        client.get(context, url(ItemManageH5VersionUrl), res);
    }

    /**
     * @param context Activity的实例
     * @param url     自定义url
     * @param data    请求的数据
     * @param res     回调
     */
    public static void post(Context context, String url, String data, JsonHttpResponseHandler res) {
        // Here url is used exactly as given and not passed through url(), so serverBase does not
        // change it.
        client.setTimeout(mTimeOut);
        Log.e("cpost", url + "?data=" + data);
        Log.e("cpost", "可用内存" + SystemUtil.getCanUseRam(context));
        Log.e("cpost", "总内存" + SystemUtil.getTotalRam(context));
        client.post(context, url, new StringEntity(data, mEncode), contentType, res);
    }

    public static void postDms(Context context, String requestActionName, Object bodyData, JsonHttpResponseHandler res) {
        client.setTimeout(mTimeOut);
        Gson gson = new Gson();
        // bodyData is wrapped in DmsBaseRequestBean before serializing, so the server receives the
        // wrapper's JSON rather than bodyData's alone.
        DmsBaseRequestBean dataRequestBean = new DmsBaseRequestBean(bodyData);
        String data = gson.toJson(dataRequestBean);
        // The action name is appended after url() rewrites the fixed part; for example, action "x"
        // yields the DMS address ending in Action=/x.
        String url = url("http://server.example/DmsAction?Action=/") + requestActionName;
        Log.e("cpost", url + "?data=" + data);
        Log.e("cpost", "可用内存" + SystemUtil.getCanUseRam(context));
        Log.e("cpost", "总内存" + SystemUtil.getTotalRam(context));
        client.post(context, url, new StringEntity(data, mEncode), contentType, res);
    }


    /**
     * http请求错误消息处理
     */
    public static void httpClientFailedMsg(Context mContext, Handler mHandler) {
        // Builds and sends a message with what 405 and the localized HTTP error text for the
        // handler to show.
        Message msg = mHandler.obtainMessage();
        msg.what = 405;
        msg.obj = mContext.getResources().getString(R.string.network_httperror);
        mHandler.sendMessage(msg);
    }

    /**
     * http请求Exception错误具体消息处理
     */
    public static void httpClientExceptionMsg(Context mContext, Message msg) {
        // Only fills in the caller's message with what 404 and the network error text; the caller
        // must still send it.
        msg.what = 404;
        msg.obj = mContext.getResources().getString(R.string.network_bad_error);
    }

    /**
     * 发送网络状态消息
     */
    public static final void sendNetworkStateMessage(Handler handler) {

        handler.sendEmptyMessage(6);
    }

    /**
     * 参数拼接 ,转换转为
     */

    public static List<NameValuePair> transforMation(Map<String, String> map) {

        // A null map yields an empty list; pairs follow the map's key iteration order.
        List<NameValuePair> params = new ArrayList<>();

        if (map != null) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                params.add(new BasicNameValuePair(key, map.get(key)));
            }
        }

        return params;
    }

    public static boolean isConnectingToInternet(Context context) {
        // Without a context the connectivity service cannot be reached, so the method reports
        // offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any listed network is CONNECTED; an empty or null list gives
            // false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // The relative part is joined as a plain string, with no separator added.
        return url(URL_STRING) + relativeUrl;
    }

    public static String url(String fixed) {
        return serverBase == null ? fixed : serverBase + fixed.substring(fixed.indexOf('/', "http://".length()));
    }


    /**
     * Handler for replies whose data field is a JSON array of aClass items; subclasses implement
     * the three abstract methods instead of the raw JSON ones.
     */
    public abstract static class WrappedListCallBack<T> extends JsonHttpResponseHandler {

        private Class<T> aClass;

        public WrappedListCallBack(Class<T> aClass) {
            this.aClass = aClass;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            int status = 0;
            try {
                status = response.getInt("status");
                // Status 1 means success: data is parsed into a list of aClass; without a class or
                // a data field, the subclass gets null.
                if (status == 1) {
                    if (aClass != null && response.has("data")) {

                        if (response.has("data")) {
                            onSuccess(JsonUitls.json2List(response.getString("data"), this.aClass));
                        } else {
                            onSuccess(null);
                        }

                    } else {
                        onSuccess(null);
                    }
                } else {
                    // Any other status passes the server's own status and msg on; for example,
                    // status 3 with msg "x" gives onFailure(3, "x").
                    onFailure(status, response.getString("msg"));
                }
            } catch (JSONException e) {
                // Reached when status is missing or not an integer, or a non-1 reply lacks msg.
                // The subclass then gets code 2 with empty text, and the whole reply is sent to
                // Bugly's crash reporting.
                e.printStackTrace();
                onFailure(2, "");
                CrashReport.postCatchedException(new Exception(response.toString(), e));
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            // Both raw failure overloads end in onNetWorkFail, so the subclass gets no status
            // code, headers or body.
            onNetWorkFail();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            onNetWorkFail();
        }

        /**
         * Receives null when a success carries no data or no class was given, so implementations
         * must accept null.
         */
        public abstract void onSuccess(List<T> data);

        public abstract void onFailure(int status, String msg);

        public abstract void onNetWorkFail();
    }

    /**
     * Same status handling as the list handler, but data is parsed as one aClass object.
     */
    public abstract static class WrappedSingleCallBack<T> extends JsonHttpResponseHandler {

        private Class<T> aClass;

        public WrappedSingleCallBack(Class<T> aClass) {
            this.aClass = aClass;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            try {
                int status = response.getInt("status");
                if (status == 1) {
                    // Without a class, a successful reply gives null even when data is present.
                    if (aClass != null) {

                        if (response.has("data")) {
                            onSuccess(JsonUitls.json2Object(response.getString("data"), this.aClass));
                        } else {
                            onSuccess(null);
                        }

                    } else {
                        onSuccess(null);
                    }
                } else {
                    onFailure(status, response.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onFailure(2, "");
                CrashReport.postCatchedException(new Exception(response.toString(), e));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            onNetWorkFail();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            onNetWorkFail();
        }

        public abstract void onSuccess(T data);

        public abstract void onFailure(int status, String msg);

        public abstract void onNetWorkFail();
    }


    /**
     * For replies where only status and msg matter: every readable status, including 1, goes to
     * onCallBack with the server's text.
     */
    public abstract static class WrappedMessageCallBack extends JsonHttpResponseHandler {

        public WrappedMessageCallBack() {
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            int status = 0;
            try {
                status = response.getInt("status");
                onCallBack(status, response.getString("msg"));
            } catch (JSONException e) {
                // If status could not be read, it stays 0. If only msg is missing, the real status
                // is kept; for example, {"status":3} gives onCallBack(3, the exception message).
                onCallBack(status, e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            onNetWorkFail();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            onNetWorkFail();
        }

        public abstract void onCallBack(int code, String message);

        public abstract void onNetWorkFail();
    }

}
