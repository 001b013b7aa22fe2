package com.bravovio.shopapp6;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;

import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.Instant;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in on a loopback port, and the app started and logged in as a user does it. */
public class AppRun extends ExternalResource {

    public BackendServer server;
    /** The main screen of the last loginToMain, to end it as Android does when the user leaves. */
    public ActivityController<MainNavigationActivity> mainScreen;
    private final Map<Class<?>, ServiceController<?>> services = new LinkedHashMap<>();
    private final Set<Integer> startsRun = new HashSet<>();
    private ServerSocket printer;

    /**
     * Starts the stand-in before each test (as a JUnit rule, or called by a tool); the app's session (static, so kept
     * between tests) starts logged out, as after a log out.
     */
    @Override
    public void before() throws Exception {
        GlobalVariable.clearValue();
        // a new process: no screens of earlier tests listening, no pending ids seen
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        com.bravovio.shopapp6.module.orderSystem.OrdersPendingChild.mPendingOrders.clear();
        ((List<?>) org.robolectric.util.ReflectionHelpers.getStaticField(com.bravovio.shopapp6.broadcast.OrderStatusChangeListener.class, "list")).clear();
        // no heartbeat service left from an earlier test (else the pending tab starts none)
        org.robolectric.util.ReflectionHelpers.setStaticField(SocketService.class, "mContext", null);
        // a new connection pool (at most ten connections): none is held by requests of earlier tests still in flight, or
        // cancelled once their answer was in (loopj then returns without reading it, and the connection stays taken)
        org.robolectric.util.ReflectionHelpers.setStaticField(HttpUtil.class, "client", new SeparateContexts());
        server = new BackendServer(State.load(null));
        server.start(0);
        HttpUtil.serverBase = server.url();
        // The heartbeat every 0.2 s instead of every 15 s.
        SocketService.httpRate = 200;
        // The device plays any sound file (Robolectric's player knows only the sources it is told of), each a minute long.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Override
    public void after() {
        stop();
    }

    public void stop() {
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        WifiPrinterSocket.disconnect();
        try {
            if (printer != null) {
                printer.close();
            }
        } catch (IOException ignored) {
        }
        // requests still in flight would fail (after retries) in the next test, their handlers run there: the
        // heartbeat's failure sets its service's static context again, as if a heartbeat were still running. Called on the
        // main thread, loopj cancels on a thread of its own, later; so it is called on one here, and waited for.
        Thread cancel = new Thread(() -> ((com.loopj.android.http.AsyncHttpClient) org.robolectric.util.ReflectionHelpers
                .getStaticField(HttpUtil.class, "client")).cancelAllRequests(true));
        cancel.start();
        try {
            cancel.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.stop();
        HttpUtil.serverBase = null;
    }

    /** Types the credentials into the login screen and taps log in; returns the screen. */
    public UserLoginActivity typeLogin(String merchantId, String account, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextMerchantId)).setText(merchantId);
        ((EditText) login.findViewById(R.id.editTextUser)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPwd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in as the data's admin and opens the main screen with the intent the login screen started. */
    public MainNavigationActivity loginToMain() {
        UserLoginActivity login = typeLogin("10001", "admin", "shop6688");
        Intent main = nextStarted(login, MainNavigationActivity.class);
        mainScreen = Robolectric.buildActivity(MainNavigationActivity.class, main).setup();
        return mainScreen.get();
    }

    /**
     * Sends a request of the main screen to a server that does not answer, ends the screen as Android does when the user
     * leaves it, then has the request refused; the main looper runs on for two seconds, its failure comes back within
     * milliseconds of the refusal.
     */
    public void leaveWhileOpen(Runnable request) throws IOException {
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            HttpUtil.serverBase = "http://127.0.0.1:" + silent.getLocalPort();
            request.run();
            mainScreen.pause().stop().destroy();
        }
        long end = System.nanoTime() + 2_000_000_000L;
        await(() -> System.nanoTime() > end);
    }

    /**
     * Runs the app's start requests for this service so far (Robolectric only records them) as Android does: created
     * once, then started per request. Returns the service, or null when the app asked for none; stop() ends it.
     */
    public <T extends Service> T startService(Class<T> type) {
        List<Intent> starts = shadowOf(app()).getAllStartedServices();
        for (int k = 0; k < starts.size(); k++) {
            Intent intent = starts.get(k);
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()) && startsRun.add(k)) {
                if (!services.containsKey(type)) {
                    services.put(type, Robolectric.buildService(type, intent).create());
                }
                services.get(type).withIntent(intent).startCommand(0, k);
            }
        }
        return services.containsKey(type) ? type.cast(services.get(type).get()) : null;
    }

    /** A WiFi ticket printer on a loopback port, connected as the settings screen connects one; returns what it receives (GBK). */
    public StringBuffer wifiPrinter() throws IOException {
        printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        StringBuffer received = new StringBuffer();
        ServerSocket listener = printer;
        Thread reader = new Thread(() -> {
            try (Socket s = listener.accept(); InputStream in = s.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    received.append(new String(buf, 0, n, Charset.forName("GBK")));
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        new WifiPrinterSocket(app()).ContentPrinter("127.0.0.1", printer.getLocalPort());
        return received;
    }

    /**
     * loopj 1.4.8 runs all requests with one HttpContext, where HttpClient keeps the connection that its request
     * interceptors read: a request running beside another may read the other's, just released, and fail ("Adapter is
     * detached.", handed on as a network failure). Each request gets its own context here, over the shared one.
     */
    static class SeparateContexts extends com.loopj.android.http.AsyncHttpClient {
        @Override
        protected com.loopj.android.http.RequestHandle sendRequest(org.apache.http.impl.client.DefaultHttpClient client,
                org.apache.http.protocol.HttpContext context, org.apache.http.client.methods.HttpUriRequest request, String type,
                com.loopj.android.http.ResponseHandlerInterface handler, android.content.Context from) {
            return super.sendRequest(client, new org.apache.http.protocol.BasicHttpContext(context), request, type, handler, from);
        }
    }

    /**
     * startService as Android does it: the service gets a copy of the intent, made when it is started (a test class
     * whose services read extras the app changes afterwards takes it with @Config(shadows = ...)).
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class CopiedServiceStarts extends ShadowContextImpl {
        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            Parcel parcel = Parcel.obtain();
            try {
                service.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(parcel);
                copy.setExtrasClassLoader(AppRun.class.getClassLoader());
                return super.startService(copy);
            } finally {
                parcel.recycle();
            }
        }
    }

    /** Waits for the activity to start one of the given class and returns its intent. */
    public static Intent nextStarted(Activity from, Class<?> type) {
        Intent[] seen = new Intent[1];
        await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(from).getNextStartedActivity();
            }
            seen[0] = next;
            return next != null;
        });
        return seen[0];
    }

    /** Runs the main looper (where the HTTP answers land) until the condition holds, for at most thirty seconds of real time. */
    public static void await(BooleanSupplier condition) {
        Instant end = Instant.now().plusSeconds(30);
        boolean done;
        while (!(done = condition.getAsBoolean()) && Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done);
    }

    /**
     * As await, but checks the condition after each message the main looper runs. With the heartbeat on, its timer and
     * the HTTP threads post in real time while the looper's clock stands still, so idle() only returns when the queue
     * happens to run dry: seconds to a minute after the heartbeat that did it.
     */
    public static void awaitEach(BooleanSupplier condition) {
        Instant end = Instant.now().plusSeconds(30);
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean done;
        while (!(done = condition.getAsBoolean()) && Instant.now().isBefore(end)) {
            if (main.isIdle()) {
                LockSupport.parkNanos(1_000_000);
            } else {
                main.runOneTask();
            }
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done);
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The rows of a pull-to-refresh list, without its spinner header and footer. */
    public static android.widget.ListAdapter rows(com.handmark.pulltorefresh.library.PullToRefreshListView list) {
        android.widget.ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
