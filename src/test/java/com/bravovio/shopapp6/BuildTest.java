package com.bravovio.shopapp6;

import android.content.Context;

import com.bravovio.shopapp6.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void settingsAndResourcesReachTheAndroidContext() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.init(context);
        SPUtil.setString("token", "abc");
        assertEquals("abc", SPUtil.getString("token", ""));
        assertEquals("ShopApp", context.getString(R.string.app_name));
    }
}
