/*
 * Hosts a web page in a bridged WebView and lets the page reach native features: handlers
 * registered in onCreate start QR scanning, the camera, gallery picking and the order detail
 * screen, return user info, or close the activity. A request that waits for another activity
 * stores its reply function in the shared callBackFunction field, and onActivityResult, the image
 * compression callbacks or the cloud upload later answer and clear it. The page is loaded only
 * after an H5 version check returns, and the web cache is cleared when that version changes. The
 * back key is handed to the page's goBack() once the page has called readyPerfectly.
 */
package com.bravovio.shopapp6.webview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.bean.OrderIdBean;
import com.bravovio.shopapp6.bean.UploadAccountBean;
import com.bravovio.shopapp6.bean.WebBean;
import com.bravovio.shopapp6.module.menuManage.ScanQRCodeActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.AccountPermissionUtil;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.UploadFileTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class WebViewActivity extends BaseFragmentActivity {
    /**
     * Intent extra key for the page path, which is turned into the full address by HttpUtil.url.
     */
    public static final String URL = "URL";
    /**
     * Intent extra key for a JSON string that is parsed into webBean.
     */
    public static final String BASE_INFO = "BASE_INFO";
    /**
     * Single slot for the pending bridge reply; a new scan or image request overwrites it, so only
     * the latest caller gets an answer.
     */
    private CallBackFunction callBackFunction;
    private BridgeWebView webView;
    /**
     * Request codes tell onActivityResult which launched screen is returning.
     */
    private final int REQUEST_CODE_PIC = 1;
    private final int REQUEST_CODE_CAMERA = 2;
    private final int REQUEST_CODE_QRCODE = 3;
    private String url;
    private WebBean webBean;
    /**
     * Set by turnOnCamera and selectImage; it decides whether a compressed image is uploaded or
     * sent back to the page as Base64.
     */
    private boolean isCloud;
    /**
     * Becomes true when the page calls readyPerfectly, and from then on the back key is routed to
     * the page.
     */
    private boolean completeLoading;

    /**
     * Callable from page script through the "WebViewJavascriptBridgeForUser" object and from the
     * getUserInfo bridge handler. The argument should be a JSON string array such as ["a","b"]; a
     * parse failure is swallowed, so the permission lookups receive null. Each call overwrites
     * both permission lists on the shared webBean before serializing it.
     */
    @JavascriptInterface
    public String getUserInfo(String pageList) {
        Gson gson = new Gson();
        List<String> pageFunctionList = null;
        try {
            pageFunctionList = gson.fromJson(pageList, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        webBean.setBomsAppNotNeedPageFunctionList(AccountPermissionUtil.findClickPermission(pageFunctionList));
        webBean.setBomsAppNotNeedPageReadFunctionList(AccountPermissionUtil.findReadPermission(pageFunctionList));
        return JsonUitls.toJson(webBean);
    }

    @JavascriptInterface
    public void setStatusBarColor(final String color) {
        // Script interface methods are not called on the UI thread, so the window changes are
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as an empty string.
                int parseColor = Color.parseColor(color);
                Window window = getWindow();
                // Translucent status must be cleared and system bar background drawing enabled, or
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(parseColor);
            }
        });
    }

    @JavascriptInterface
    public float getStatusBarHeight() {
        // The height is given in dp: pixels divided by density, so 72 px at density 3.0 returns
        // 24.0. It returns -1 if the system resource is not found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return getResources().getDimension(id) / getResources().getDisplayMetrics().density;
        }
        return -1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AndroidBug5497Workaround.assistActivity(this);
        webView = findViewById(R.id.webView);
        // getUserInfo reads and changes this object, so it must be parsed before the page can call
        // in.
        webBean = JsonUitls.json2Object(getIntent().getStringExtra(BASE_INFO), WebBean.class);
        url = HttpUtil.url(getIntent().getStringExtra(URL));
        webView.getSettings().setDomStorageEnabled(true);
        // Page console output is copied to logcat, and returning true marks each message as
        // handled.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("test", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }
        });

        // The URL is loaded in all three callbacks, so the page opens whether the version check
        // succeeds or fails.
        HttpUtil.getItemManageH5Version(this, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The stored default is "", which no JSON object string equals. So the first
                // successful check always saves the version and clears the cache, and so does any
                // later change, which makes the page fetch fresh assets.
                if (!response.toString().equals(SPUtil.getString("item_manage_h5_version", ""))) {
                    SPUtil.setString("item_manage_h5_version", response.toString());
                    webView.clearCache(true);
                }
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                webView.loadUrl(url);
            }
        });


        webView.setDefaultHandler(new DefaultHandler());
        // Exposes this activity's @JavascriptInterface methods to page script alongside the bridge
        // handlers.
        webView.addJavascriptInterface(this, "WebViewJavascriptBridgeForUser");

        webView.registerHandler("scanQRCode", new BridgeHandler() {
            @Override
            public void handler(String js2Java, CallBackFunction function) {
                // This reply is answered in onActivityResult with the SCAN_RESULT extra.
                callBackFunction = function;
                Intent intent = new Intent(WebViewActivity.this, ScanQRCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_QRCODE);
            }
        });

        webView.registerHandler("turnOnCamera", new BridgeHandler() {

            @Override
            public void handler(String isCloud, CallBackFunction function) {
                // The payload is plain text, and any text that contains "true" turns on cloud
                // upload for this image.
                WebViewActivity.this.isCloud = isCloud.contains("true");
                callBackFunction = function;
                ImageSelector.builder().onlyTakePhoto(true).start(WebViewActivity.this, REQUEST_CODE_CAMERA);

            }
        });
        webView.registerHandler("selectImage", new BridgeHandler() {

            @Override
            public void handler(String isCloud, CallBackFunction function) {
                WebViewActivity.this.isCloud = isCloud.contains("true");
                callBackFunction = function;
                ImageSelector.builder()
                        .useCamera(false) // 设置是否使用拍照
                        .setSingle(true)  //设置是否单选
                        .canPreview(false) //是否点击放大图片查看,，默认为true
                        .start(WebViewActivity.this, REQUEST_CODE_PIC); // 打开相册
            }
        });

        // Expects JSON with an order id. If parsing fails or gives null, nothing happens, and in
        // every case the page's callback is never called.
        webView.registerHandler("toOrderDetails", new BridgeHandler() {
            @Override
            public void handler(String bundle, CallBackFunction function) {
                Gson gson = new Gson();
                OrderIdBean orderIdBean = null;
                try {
                    orderIdBean = gson.fromJson(bundle, OrderIdBean.class);
                } catch (Exception e) {

                }
                if (orderIdBean != null) {
                    Intent intent = new Intent(WebViewActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", orderIdBean.getOrderId());
                    intent.putExtra("isShowBtn", true);
                    startActivity(intent);
                }
            }
        });

        //获取用户信息
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the same JSON as the script interface method, through the bridge reply.
                function.onCallBack(getUserInfo(data));
            }

        });
        //finishActivity
        webView.registerHandler("finishActivity", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // finish() does not stop this method, so the empty reply is still sent.
                finish();
                function.onCallBack("");
            }

        });
        //页面加载完成
        webView.registerHandler("readyPerfectly", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                completeLoading = true;
                function.onCallBack("");
            }
        });

    }


    public void onBackClick() {
        // Leaves back navigation to the page's own goBack() script function.
        webView.loadUrl("javascript:goBack()");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: before the page is ready it closes the activity, and
        // afterwards it goes to the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (completeLoading) {
                onBackClick();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera and gallery results both go through compression, so the page is answered
                // later and asynchronously, using the first selected path.
                case REQUEST_CODE_CAMERA:
                case REQUEST_CODE_PIC:
                    if (callBackFunction != null) {
                        // 获取返回的图片列表
                        ArrayList<String> images = data.getStringArrayListExtra("select_result");
                        fileToBase64String(new File(images.get(0)));
                    }
                    break;
                case REQUEST_CODE_QRCODE:
                    // The scan result is returned at once and the slot is cleared so a later
                    // result cannot reuse it.
                    callBackFunction.onCallBack(data.getStringExtra("SCAN_RESULT"));
                    callBackFunction = null;
                    break;
            }

        } else {
            // A cancelled or failed result answers any pending request with an empty string and
            // clears the slot, so the page is not left waiting.
            if (callBackFunction != null) {
                callBackFunction.onCallBack("");
                callBackFunction = null;
            }
        }


    }

    /**
     * Compresses the image with Luban; ignoreBy(500) leaves files under 500 KB as they are.
     * Results arrive in onSuccess or onError, so the page is answered asynchronously.
     */
    private void fileToBase64String(File file) {
        Luban.with(this)
                .load(file)
                .ignoreBy(500)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {

                        String encode;
                        try {
                            // In cloud mode the page gets its reply from the upload path, and the
                            // branches below skip answering it here.
                            if (isCloud) {
                                uploadToCloud(file);
                            }

                            FileInputStream fis = new FileInputStream(file);
                            // The buffer is sized from available() and filled with a single read.
                            int length = fis.available();
                            byte[] buffer = new byte[length];
                            fis.read(buffer);

                            // Base64.DEFAULT puts a line break after every 76 output characters.
                            encode = Base64.encodeToString(buffer, Base64.DEFAULT);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            if (!isCloud) {
                                callBackFunction.onCallBack("");
                                callBackFunction = null;
                            }
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (isCloud) {
                                return;
                            }
                            callBackFunction.onCallBack("");
                            callBackFunction = null;
                            return;
                        } catch (Throwable e) {
                            // In local mode the page gets an empty reply before the error is
                            // thrown again.
                            if (!isCloud) {
                                callBackFunction.onCallBack("");
                                callBackFunction = null;
                            }
                            throw e;
                        }

                        if (!isCloud) {
                            callBackFunction.onCallBack(encode);
                            callBackFunction = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure answers with an empty string in both modes.
                        callBackFunction.onCallBack("");
                        callBackFunction = null;
                    }
                }).launch();
    }


    /**
     * 上传图片
     *
     * @param thisFile
     */
    private void uploadToCloud(final File thisFile) {
        // First gets upload credentials, then hands callBackFunction to UploadFileTask and clears
        // the slot, so the task owns the reply from then on.
        HttpUtil.getUpLoadUrl(this, new HttpUtil.WrappedSingleCallBack<UploadAccountBean>(UploadAccountBean.class) {

            @Override
            public void onSuccess(UploadAccountBean bean) {
                Log.e(TAG, bean.toString());
                try {
                    // While an upload is running nothing is started, and the reply stays in
                    // callBackFunction unanswered.
                    if (!UploadFileTask.isUploading) {//是否正在上传图片
                        UploadFileTask uploadFileTask = new UploadFileTask(getApplicationContext(), bean, callBackFunction);
                        uploadFileTask.execute(thisFile.getPath());
                        callBackFunction = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // Network and server failures only show a toast and leave the pending reply
                // unanswered.
                Toast.makeText(WebViewActivity.this, error, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNetWorkFail() {
                Toast.makeText(WebViewActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        });
    }

}
