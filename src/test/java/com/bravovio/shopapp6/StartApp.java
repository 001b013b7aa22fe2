package com.bravovio.shopapp6;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program under Robolectric (not part of `mvn test`; run it with `mvn test -Dtest=StartApp`): the backend
 * stand-in on loopback, the launcher screen, then the log in as admin / shop6688 and the main screen with the pending orders its heartbeat brings, each written to
 * a PNG file whose path is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Used by hand rather than as a rule; stop() runs in finally, so the server and services
        // end even when a step fails.
        AppRun run = new AppRun();
        run.before();
        try {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            screenshot(login, "start-login.png");
            MainNavigationActivity main = run.loginToMain();
            // Runs the heartbeat service that the main screen asked Robolectric to start, since
            // Robolectric only records the request.
            run.startService(com.bravovio.shopapp6.service.SocketService.class);
            // The screenshot waits until the heartbeat has brought in pending orders.
            AppRun.await(() -> com.bravovio.shopapp6.general.GlobalVariable.pendingOderCount > 0);
            screenshot(main, "start-main.png");
        } finally {
            run.stop();
        }
    }

    /**
     * Real pixels are drawn only because the class runs in native graphics mode.
     */
    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Laid out at a fixed 720 by 1280 pixels, so the image size does not depend on the
        // emulated display.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file fails.
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
