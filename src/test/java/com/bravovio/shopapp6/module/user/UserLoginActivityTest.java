package com.bravovio.shopapp6.module.user;

import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J1: the start, logging in and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void loginLoadsTheSessionAndOpensTheMainScreen() {
        MainNavigationActivity main = run.loginToMain();
        assertNotNull(GlobalVariable.companyInfoBean);
        assertEquals("pk10001", GlobalVariable.platformKey);
        assertEquals(GlobalVariable.userToken, SPUtil.getString("token", ""));
        assertFalse(StoreUtil.getStoreList().isEmpty());
        assertFalse(GlobalVariable.dmsToken.isEmpty());
        assertFalse(main.isFinishing());

        // The pending list started the heartbeat; the stand-in's pending order shows on it.
        run.startService(SocketService.class);
        AppRun.await(() -> "202401010001".equals(text(main, R.id.txt_order_number)));
        assertEquals("好味面馆(人民路店)", text(main, R.id.txt_shopName));
        assertEquals(1, GlobalVariable.pendingOderCount);
    }

    private static String text(MainNavigationActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnTheLoginScreen() {
        UserLoginActivity login = run.typeLogin("10001", "admin", "nope");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", GlobalVariable.userToken);

        ShadowToast.reset();
        run.typeLogin("10001", "", "shop6688");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Account", ShadowToast.getTextOfLatestToast());
    }
}
