/*
 * Runs HttpUtil against an in-process BackendServer. Before each test a server starts on a free
 * port, HttpUtil.serverBase points at it and the user token is cleared; after each test the server
 * stops and the base is reset. The post helper sends an action and content built by
 * JsonUitls.Parameters, then pumps the main looper until a callback fills a pair of status text
 * and payload. Calls are chained through the static GlobalVariable.userToken, so login must run
 * before token-bound requests. The tests also edit server.state directly to shape later answers.
 */
package com.bravovio.shopapp6.net.uitl;

import android.os.Looper;

import com.bravovio.shopapp6.bean.CompanyInfoBean;
import com.bravovio.shopapp6.bean.SettingValueBean;
import com.bravovio.shopapp6.bean.SocketDataBean;
import com.bravovio.shopapp6.bean.StoreRowsBean;
import com.bravovio.shopapp6.bean.UserLoginReqBean;
import com.bravovio.shopapp6.bean.request.SetSettingReqBean;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.JsonUitls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's HttpUtil against the backend stand-in: sessions, the store list, the heartbeat, the legacy numeric envelope. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilBackendTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A new state for each test keeps edits such as added orders from reaching the next test.
        server = new BackendServer(State.load(null));
        // Port 0 lets the system pick any free port, and url() then reports the real address.
        server.start(0);
        HttpUtil.serverBase = server.url();
        // The token is static, so clearing it keeps a token left by an earlier test from being
        // sent with this test's first calls.
        GlobalVariable.userToken = "";
    }

    @After
    public void stopServer() {
        server.stop();
        // serverBase is static too; nulling it keeps later code from aiming at a stopped server.
        HttpUtil.serverBase = null;
    }

    @Test
    public void loginThenStoreListAndHeartbeatAreComputedFromTheData() {
        // A wrong password arrives through onFailure with status 0, recorded as "0".
        assertEquals("0", post("candao.account.login", login("wrong"), CompanyInfoBean.class)[0]);

        Object[] login = post("candao.account.login", login("shop6688"), CompanyInfoBean.class);
        CompanyInfoBean info = (CompanyInfoBean) login[1];
        assertEquals("pk10001", info.platformKey);
        // The store list and heartbeat calls below depend on this token being set.
        GlobalVariable.userToken = info.getToken();

        JsonObject page = new JsonObject();
        page.addProperty("pageNow", 1);
        page.addProperty("pageSize", 10);
        page.addProperty("status", 1);
        StoreRowsBean stores = (StoreRowsBean) post("candao.storeStandard.findStoreList", page, StoreRowsBean.class)[1];
        assertEquals(3, stores.getRows().size());
        assertEquals("好味面馆", stores.getRows().get(0).getBrandName());

        JsonObject order = new JsonObject();
        order.addProperty("storeId", 201);
        order.addProperty("fromType", 20);
        // An order added from the test side for store 201 must appear in the heartbeat's pending
        // ids next to the existing 1001.
        long newId = server.state.addPlatformOrder(order).get("orderId").getAsLong();
        SocketDataBean beat = (SocketDataBean) post("candao.orderOwn.getHeartbeat", null, SocketDataBean.class)[1];
        assertTrue(beat.getPendingOrderIds().contains(1001L));
        assertTrue(beat.getPendingOrderIds().contains(newId));
        assertTrue(beat.getPrintOrderIds().isEmpty());

        // An unknown token makes the same call fail, and the test expects status 4.
        GlobalVariable.userToken = "unknown";
        assertEquals("4", post("candao.orderOwn.getHeartbeat", null, SocketDataBean.class)[0]);
    }

    @Test
    public void legacyNumericCallCarriesItsCodesAndContent() {
        GlobalVariable.userToken = ((CompanyInfoBean) post("candao.account.login", login("shop6688"), CompanyInfoBean.class)[1]).getToken();
        SetSettingReqBean req = new SetSettingReqBean();
        req.type = 6;
        req.value = 0;
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        // The numeric form Parameters(3, 39, req) goes through a plain JsonHttpResponseHandler, so
        // the raw envelope's status and data fields are read directly instead of through
        // WrappedSingleCallBack.
        HttpUtil.post(RuntimeEnvironment.getApplication(), JsonUitls.Parameters(3, 39, req), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                reply.set(response);
            }
        });
        await(reply);
        // The envelope's data field holds the setting as JSON text, which Gson parses into the
        // bean.
        SettingValueBean value = new Gson().fromJson(reply.get().optString("data"), SettingValueBean.class);
        assertEquals(1, reply.get().optInt("status"));
        assertEquals(0, value.getIsPayPop());
    }

    @Test
    public void anErrorPageWithoutJsonIsANetworkFailure() throws Exception {
        // A loopback server on a free port answers every path with 502 and an HTML body, so the
        // reply is not JSON.
        com.sun.net.httpserver.HttpServer gateway = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        HttpUtil.serverBase = "http://127.0.0.1:" + gateway.getAddress().getPort();
        try {
            // HttpUtil turns that reply into onNetWorkFail, recorded as "network", rather than
            // onFailure.
            assertEquals("network", post("candao.account.login", login("shop6688"), CompanyInfoBean.class)[0]);
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            gateway.stop(0);
        }
    }

    private static UserLoginReqBean login(String password) {
        UserLoginReqBean req = new UserLoginReqBean();
        req.merchantId = "10001";
        req.accountName = "admin";
        req.accountPwd = password;
        return req;
    }

    /** Posts through HttpUtil and waits for its callback: {status as text, bean}. */
    private static <T> Object[] post(String action, Object content, Class<T> type) {
        // Whichever callback runs fills the pair, with "1", the failure status as text, or
        // "network" first.
        AtomicReference<Object[]> result = new AtomicReference<>();
        // The bean class passed to WrappedSingleCallBack is the type the reply's data is turned
        // into for onSuccess.
        HttpUtil.post(RuntimeEnvironment.getApplication(), JsonUitls.Parameters(action, content), new HttpUtil.WrappedSingleCallBack<T>(type) {
            @Override
            public void onSuccess(T data) {
                result.set(new Object[]{"1", data});
            }

            @Override
            public void onFailure(int status, String msg) {
                result.set(new Object[]{String.valueOf(status), msg});
            }

            @Override
            public void onNetWorkFail() {
                result.set(new Object[]{"network", null});
            }
        });
        await(result);
        return result.get();
    }

    private static void await(AtomicReference<?> result) {
        // The wait gives up 10000 ms, that is 10 s, from now.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Callbacks delivered on the main looper run only when this thread idles it; the 10 ms
            // sleep between passes lets the network side answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked, so the helpers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // A timeout fails as "no answer" instead of returning null to the caller.
        assertNotNull("no answer", result.get());
    }
}
