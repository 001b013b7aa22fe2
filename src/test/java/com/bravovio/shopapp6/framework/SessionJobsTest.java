/*
 * Robolectric tests that drive the logged-in app through the paths that end a session and through
 * its background jobs. Each test starts from AppRun's loginToMain against run.server, whose state
 * the tests edit before login or inspect afterwards. nextService drains the shadow application's
 * queue of started services to find one class. updateDialog advances the main looper past the
 * delayed update prompt. exitStatus catches System.exit through a temporary SecurityManager, so
 * exit paths can be asserted without ending the JVM. The ring tests read RingManager's private
 * mediaPlayer by reflection, and some tests shorten static rate fields on the services.
 */
package com.bravovio.shopapp6.framework;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.broadcast.HuaweiMessageReceiver;
import com.bravovio.shopapp6.dialog.CustomDialog;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.ring.RingManager;
import com.bravovio.shopapp6.ring.RingProducer;
import com.bravovio.shopapp6.service.BitchService;
import com.bravovio.shopapp6.service.GHService;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.BackendServer;
import backend.MessageActions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out and exit, app update (optional, mandatory), keep-alive, push token, the ring (fetched at
 * login) paused during calls, and a notice's ring ended by the bell timer. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * The rule gives each test its own run, whose server and loginToMain helper every test here
     * uses.
     */
    @Rule
    public final AppRun run = new AppRun();

    /**
     * Takes intents from the shadow application's started-service queue until one names the given
     * class, and returns it, or null once the queue is empty. Intents skipped on the way,
     * including any with no component, are consumed, so a later call only sees services started
     * after them.
     */
    private Intent nextService(Class<?> type) {
        Application app = AppRun.app();
        Intent next = shadowOf(app).getNextStartedService();
        while (next != null && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(app).getNextStartedService();
        }
        return next;
    }

    @Test
    public void logOutFromTheDrawerEndsTheSession() {
        MainNavigationActivity main = run.loginToMain();
        // Read before the click, since logging out blanks GlobalVariable.userToken and the session
        // check below needs the old value.
        String token = GlobalVariable.userToken;
        main.findViewById(R.id.textViewLogOut).performClick();
        AppRun.nextStarted(main, UserLoginActivity.class);
        assertTrue(main.isFinishing());
        // The default "x" makes the assertion fail when the key is simply missing, so it passes
        // only if an empty token was actually stored.
        assertEquals("", SPUtil.getString("token", "x"));
        assertEquals("", GlobalVariable.userToken);
        assertFalse(run.server.state.sessions.containsKey(token));
    }

    @Test
    public void aHeartbeatWithALostTokenReturnsToLogin() {
        MainNavigationActivity main = run.loginToMain();
        // Emptying every server session makes the stored token unknown before the service's order
        // request is sent.
        run.server.state.sessions.clear();
        Robolectric.buildService(SocketService.class).create().get().getPosSocketOrders();
        AppRun.nextStarted(main, UserLoginActivity.class);
        assertEquals("", SPUtil.getString("token", "x"));
    }

    /** The update dialog the main screen shows 2 s after it opens. */
    private static android.app.Dialog updateDialog() {
        // Moving the clock 3 s passes the 2 s delay, then the await waits until the posted
        // CustomDialog is actually showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the action and returns the status it ended the process with (stopped by a security manager), or -1. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        // A one-element array lets the anonymous manager record the code it saw.
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed so the action runs unhindered. Only exit is intercepted:
        // checkExit records the code and throws, so System.exit never ends the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
        } finally {
            // Restored in finally so the intercepting manager never outlives this call, even when
            // the action throws something other than the exit signal.
            System.setSecurityManager(before);
        }
        // Stays -1 when the action returned without asking to exit.
        return status[0];
    }

    @Test
    public void aNewerVersionCanWaitOrIsDownloadedFromTheSettingsAndHandedToTheInstaller() throws Exception {
        // Setting latestBuild and a download URL on the server's appVersion before login makes the
        // main screen offer the update when it opens.
        JsonObject version = run.server.state.obj("appVersion");
        version.addProperty("latestBuild", 64900000);
        version.addProperty("downloadUrl", run.server.url() + "/app.apk");
        MainNavigationActivity main = run.loginToMain();
        android.app.Dialog later = updateDialog();
        later.findViewById(R.id.buttonCancel).performClick();
        assertFalse(later.isShowing());
        // Choosing later must not start the download service.
        assertEquals(null, nextService(GHService.class));

        main.findViewById(R.id.ll_setting).performClick();
        android.app.Activity settings = Robolectric.buildActivity(com.bravovio.shopapp6.module.setting.SettingActivity.class,
                AppRun.nextStarted(main, com.bravovio.shopapp6.module.setting.SettingActivity.class)).setup().get();
        // The version row can only be clicked once the settings screen has set its listener.
        AppRun.await(() -> settings.findViewById(R.id.ll_version).hasOnClickListeners());
        settings.findViewById(R.id.ll_version).performClick();
        // The earlier, dismissed dialog is excluded, so this waits for the prompt the settings
        // screen opens itself.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != later && ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConform).performClick();

        // The service is built from the intent the confirm click started, and startCommand runs
        // the download. The test then waits until the service stops itself.
        GHService service = Robolectric.buildService(GHService.class, nextService(GHService.class)).create().startCommand(0, 1).get();
        AppRun.await(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(service.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // The assertion relies on the body served at /app.apk containing the build number set
        // above.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("64900000"));
    }

    @Test
    public void aMandatoryUpdateLogsOutForTheDownloadOrExitsTheApp() {
        // minBuild equal to latestBuild turns the prompt into the mandatory one, whose cancel
        // button exits instead of waiting.
        run.server.state.obj("appVersion").addProperty("latestBuild", 64900000);
        run.server.state.obj("appVersion").addProperty("minBuild", 64900000);
        MainNavigationActivity main = run.loginToMain();
        String token = GlobalVariable.userToken;
        android.app.Dialog dialog = updateDialog();
        assertEquals(main.getString(R.string.update_exit), ((android.widget.TextView) dialog.findViewById(R.id.buttonCancel)).getText().toString());
        // Confirming starts the download service, ends the server session and clears the stored
        // token before the login screen opens.
        dialog.findViewById(R.id.buttonConform).performClick();
        AppRun.nextStarted(main, UserLoginActivity.class);
        assertTrue(nextService(GHService.class) != null);
        assertFalse(run.server.state.sessions.containsKey(token));
        assertEquals("", SPUtil.getString("token", "x"));

        // A second login brings the prompt back so its exit button can be tried. Status 0 is the
        // exit code asserted.
        MainNavigationActivity again = run.loginToMain();
        android.app.Dialog exit = updateDialog();
        assertEquals(0, exitStatus(() -> exit.findViewById(R.id.buttonCancel).performClick()));
        assertTrue(again.isFinishing());
    }

    @Test
    public void backTwiceExitsTheApp() {
        MainNavigationActivity main = run.loginToMain();
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // The first press only shows a toast, so no exit is attempted and exitStatus returns -1.
        assertEquals(-1, exitStatus(() -> main.dispatchKeyEvent(back)));
        // The toast is posted to the main looper and shows only after it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes without any clock advance, so it falls inside the window and
        // exits with status 0.
        assertEquals(0, exitStatus(() -> main.dispatchKeyEvent(back)));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theKeepAliveRestartsTheOrderServiceWhileLoggedInElseOpensTheLogin() {
        run.loginToMain();
        // A rate of 20 makes the keep-alive loop check quickly. The finally block puts back 60 *
        // 1000.
        BitchService.httpRate = 20;
        BitchService keepAlive = Robolectric.buildService(BitchService.class, nextService(BitchService.class)).create().startCommand(0, 1).get();
        try {
            // Starting the keep-alive must also bind a service connection.
            assertFalse(shadowOf(AppRun.app()).getBoundServiceConnections().isEmpty());
            AppRun.await(() -> nextService(SocketService.class) != null);
            // With the token blanked, the next check opens the login screen instead of restarting
            // the order service.
            GlobalVariable.userToken = "";
            AppRun.await(() -> {
                Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
                return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            // Done in finally so the socket is released even when an await fails.
            keepAlive.disconnectSocket();
            BitchService.httpRate = 60 * 1000;
        }
    }

    @Test
    public void thePushTokenIsRegisteredWithTheBackend() {
        run.loginToMain();
        Bundle extras = new Bundle();
        // The receiver is handed a belongId extra along with the token.
        extras.putString("belongId", "1");
        new HuaweiMessageReceiver().onToken(AppRun.app(), "push-token-1", extras);
        AppRun.await(() -> {
            JsonObject account = run.server.state.rows("accounts").get(0);
            JsonArray devices = account.has("devices") ? account.getAsJsonArray("devices") : new JsonArray();
            return devices.toString().contains("push-token-1"); // beside the main screen's own registration, without a token
        });
        // The field name pushToekn is used as the receiver writes it.
        assertEquals("push-token-1", GlobalVariable.pushToekn);
    }

    /** The ring manager's player, once it plays the ring of that type. */
    private static ShadowMediaPlayer playing(int type) {
        // Waits until the manager reports this ring type and its player reaches STARTED, then
        // returns the same player's shadow.
        AppRun.awaitEach(() -> RingManager.getInstance().getCurrentRingType() == type && player().getState() == ShadowMediaPlayer.State.STARTED);
        return player();
    }

    /** Where the ring of that type is played from, once the login's ringtone list is in. */
    private static File ringFile(int type) {
        // The path comes from RingProducer's ring of that type. The file exists only after login
        // has downloaded it.
        return new File(RingProducer.getInstance().createRing(type).getRingFile());
    }

    private static ShadowMediaPlayer player() {
        // mediaPlayer is private, so it is read by reflection on each call instead of being
        // cached.
        return shadowOf((android.media.MediaPlayer) ReflectionHelpers.getField(RingManager.getInstance(), "mediaPlayer"));
    }

    @Test
    public void aNewOrderRingsTheFetchedRingtoneWhichPausesWhileACallRingsOrIsOnAndResumesAfter() throws Exception {
        MainNavigationActivity main = run.loginToMain();
        // the login fetched the new-order ringtone the stand-in serves
        AppRun.await(() -> ringFile(1).isFile());
        File ringtone = ringFile(1);
        // The downloaded file must match the server's RING_FILE byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(BackendServer.RING_FILE).toPath()), Files.readAllBytes(ringtone.toPath()));
        // Starting the order service rings for the order already pending at login.
        run.startService(SocketService.class);
        playing(1);
        // That first ring is stopped so the ring awaited next can only come from the new order.
        RingManager.getInstance().stopAndClearRing();
        // The state is changed under its own lock, since the server may be handling requests at
        // the same moment.
        synchronized (run.server.state) {
            run.server.state.addPlatformOrder(JsonParser.parseString("{storeId:102, fromType:21, orderType:1, orderProducts:[{pid:3002, name:'酸辣粉', num:1, price:18.0}]}").getAsJsonObject());
        }
        ShadowMediaPlayer player = playing(1);
        // The player must be reading the downloaded file, not a bundled sound.
        assertEquals(DataSource.toDataSource(main, Uri.fromFile(ringtone)), player.getDataSource());

        // The phone-state broadcast is sent and the looper idled before the shadow
        // TelephonyManager's call state is changed.
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager phone = main.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Both a ringing call and an answered call pause the ring. Returning to idle resumes the
        // same player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        RingManager.getInstance().stopAndClearRing();
    }

    @Test
    public void aRemindersRingIsStoppedByTheBellTimer() {
        // A 1000 ms bell rate makes the timer end the ring within the test.
        SocketService.bellRate = 1000;
        // the reminders' ring switch, which no screen of the app sets
        SPUtil.setBoolean("is_ring_remind", true);
        run.loginToMain();
        AppRun.await(() -> ringFile(3).isFile());
        SocketService heartbeat = run.startService(SocketService.class);
        // the pending order's (looping) ring ended first
        playing(1);
        RingManager.getInstance().stopAndClearRing();
        synchronized (run.server.state) {
            MessageActions.customerWarns(run.server.state, 1002, 1, "怎么还没送到");
        }
        playing(3);
        // The bell timer exists while the reminder's ring plays. It is cleared once the ring type
        // falls back to -1, meaning no ring.
        assertTrue(ReflectionHelpers.getField(heartbeat, "mBellTimer") != null);
        AppRun.awaitEach(() -> RingManager.getInstance().getCurrentRingType() == -1);
        assertEquals(null, ReflectionHelpers.getField(heartbeat, "mBellTimer"));
    }
}
