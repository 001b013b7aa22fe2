package com.bravovio.shopapp6.framework;

import android.app.Application;
import android.content.Intent;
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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 log out, J5 app update, J58 keep-alive, J59 push token, J60 the ring paused during calls. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    @Rule
    public final AppRun run = new AppRun();

    private Intent nextService(Class<?> type) {
        Application app = AppRun.app();
        Intent next = shadowOf(app).getNextStartedService();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedService();
        }
        return next;
    }

    @Test
    public void logOutFromTheDrawerEndsTheSession() {
        MainNavigationActivity main = run.loginToMain();
        String token = GlobalVariable.userToken;
        main.findViewById(R.id.textViewLogOut).performClick();
        AppRun.nextStarted(main, UserLoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", SPUtil.getString("token", "x"));
        assertEquals("", GlobalVariable.userToken);
        assertFalse(run.server.state.sessions.containsKey(token));
    }

    @Test
    public void aHeartbeatWithALostTokenReturnsToLogin() {
        MainNavigationActivity main = run.loginToMain();
        run.server.state.sessions.clear();
        Robolectric.buildService(SocketService.class).create().get().getPosSocketOrders();
        AppRun.nextStarted(main, UserLoginActivity.class);
        assertEquals("", SPUtil.getString("token", "x"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject version = run.server.state.obj("appVersion");
        version.addProperty("latestBuild", 64900000);
        version.addProperty("downloadUrl", run.server.url() + "/app.apk");
        run.loginToMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonConform).performClick();

        GHService service = Robolectric.buildService(GHService.class, nextService(GHService.class)).create().startCommand(0, 1).get();
        AppRun.await(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(service.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("64900000"));
    }

    @Test
    public void theKeepAliveRestartsTheOrderServiceWhileLoggedInElseOpensTheLogin() {
        run.loginToMain();
        BitchService.httpRate = 20;
        BitchService keepAlive = Robolectric.buildService(BitchService.class, nextService(BitchService.class)).create().startCommand(0, 1).get();
        try {
            assertFalse(shadowOf(AppRun.app()).getBoundServiceConnections().isEmpty());
            AppRun.await(() -> nextService(SocketService.class) != null);
            GlobalVariable.userToken = "";
            AppRun.await(() -> {
                Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
                return next != null && UserLoginActivity.class.getName().equals(next.getComponent().getClassName());
            });
        } finally {
            keepAlive.disconnectSocket();
            BitchService.httpRate = 60 * 1000;
        }
    }

    @Test
    public void thePushTokenIsRegisteredWithTheBackend() {
        run.loginToMain();
        Bundle extras = new Bundle();
        extras.putString("belongId", "1");
        new HuaweiMessageReceiver().onToken(AppRun.app(), "push-token-1", extras);
        AppRun.await(() -> {
            JsonObject account = run.server.state.rows("accounts").get(0);
            JsonArray devices = account.has("devices") ? account.getAsJsonArray("devices") : new JsonArray();
            return devices.size() > 0 && devices.get(devices.size() - 1).toString().contains("push-token-1");
        });
        assertEquals("push-token-1", GlobalVariable.pushToekn);
    }

    @Test
    public void theRingPausesWhileACallRingsOrIsOnAndResumesAfter() throws Exception {
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        run.server.state.rows("ringtones").get(0).addProperty("ringtoneUrl", run.server.url() + "/ring/new-order.mp3");
        MainNavigationActivity main = run.loginToMain();
        File ringtone = new File(RingProducer.getInstance().createRing(1).getRingFile()); // as if downloaded
        ringtone.getParentFile().mkdirs();
        Files.write(ringtone.toPath(), new byte[]{1});
        RingManager.getInstance().stopAndClearRing();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.compareAndSet(null, shadow));
        RingManager.getInstance().addRing(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());

        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        TelephonyManager phone = main.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.get().getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.get().getState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
        RingManager.getInstance().stopAndClearRing();
    }
}
