// Stand-in for JsBridge's BridgeWebView: gives the page window.WebViewJavascriptBridge and dispatches its calls to the handlers registered by name.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** The page side: callHandler(name, data, callback), send(data, callback), registerHandler, init. */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0,hs={};window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + "BridgeWebViewNative.send(name||null,data==null?'':(typeof data=='string'?data:JSON.stringify(data)),id);},"
            + "send:function(data,cb){this.callHandler(null,data,cb);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},init:function(fn){},"
            + "_handleResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Native(), "BridgeWebViewNative");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The injected script's registerHandler only stores page handlers and init ignores
                // its function, because this class has no Java-side callHandler or send to reach
                // the page; the library's BridgeWebView offers both.
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Runs a page's call on the main thread; the answer goes to the page's callback, if it gave one. */
    void dispatch(String name, String data, final String callbackId) {
        BridgeHandler handler = name != null && handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler == null) {
            return;
        }
        handler.handler(data == null ? "" : data, response -> {
            if (callbackId != null) {
                post(() -> evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ");", null));
            }
        });
    }

    private class Native {
        @JavascriptInterface
        public void send(final String name, final String data, final String callbackId) {
            post(() -> dispatch(name, data, callbackId));
        }
    }
}
