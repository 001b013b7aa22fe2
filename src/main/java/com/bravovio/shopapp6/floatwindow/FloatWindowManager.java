/*
 * Keeps a process-wide list of float windows, at most one per class, and attaches them to the
 * WindowManager as overlays near the bottom of the screen. init must run first, as every entry
 * point except setAllViewVisibilitable and addAndUpdateStockRemindFloatWindow reads instance
 * without a null check. Windows are built by reflection from their Context constructor, and the
 * list's last element is the one raised most recently. The hide and show methods detach and
 * reattach views while keeping them listed; the remove methods detach and forget them.
 */
package com.bravovio.shopapp6.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class FloatWindowManager {
    private List<FloatWindow> floatWindowList;
    private WindowManager windowManager;
    private Context context;
    private static FloatWindowManager instance;

    /**
     * Replaces any earlier instance without detaching its windows.
     */
    public static void init(Context context) {
        instance = new FloatWindowManager(context);
    }

    private FloatWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatWindowList = new ArrayList<>();
    }

    public synchronized static void addFloatWindow(Class<? extends FloatWindow> floatWindowClass) {
        try {
            WindowManager.LayoutParams layoutParams = createWindowLayoutParams();
            // Lifts the stock reminder by the dp_50 dimension above the default y shared by every
            // other window.
            if (floatWindowClass == StockRemindFloatWindow.class) {
                layoutParams.y = layoutParams.y - instance.context.getResources().getDimensionPixelOffset(R.dimen.dp_50);
            }

            for (FloatWindow floatWindow : instance.floatWindowList) {
                if (floatWindowClass.isInstance(floatWindow)) {
                    // An existing window that is attached but not last is removed and added again,
                    // so it is drawn on top with the new params; one already last is left as is,
                    // and a detached one stays detached.
                    if (floatWindow.isAttachedToWindow() && instance.floatWindowList.get(instance.floatWindowList.size() - 1) != floatWindow) {
                        instance.windowManager.removeView(floatWindow);
                        instance.windowManager.addView(floatWindow, layoutParams);
                    }

                    instance.floatWindowList.remove(floatWindow);
                    instance.floatWindowList.add(floatWindow);
                    // Returning right after changing the list keeps the for-each iterator from
                    // advancing over a modified list.
                    return;
                }
            }

            try {
                // Needs a constructor taking a single Context; reflection failures are only
                // printed and leave the list unchanged.
                FloatWindow floatWindow = floatWindowClass.getDeclaredConstructor(Context.class).newInstance(instance.context);
                instance.windowManager.addView(floatWindow, layoutParams);
                instance.floatWindowList.add(floatWindow);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {

        }
    }

    public synchronized static void removeFloatWindow(Class<? extends FloatWindow> floatWindowClass) {
        for (int i = 0; i < instance.floatWindowList.size(); i++) {
            FloatWindow floatWindow = instance.floatWindowList.get(i);
            if (floatWindowClass.isInstance(floatWindow)) {
                if (floatWindow.isAttachedToWindow()) {
                    instance.windowManager.removeView(floatWindow);
                }
                instance.floatWindowList.remove(floatWindow);
                return;
            }
        }
    }

    public synchronized static void removeAllFloatWindow() {
        // Walks backwards so a removal never shifts an index still to be visited.
        for (int i = instance.floatWindowList.size() - 1; i >= 0; i--) {
            FloatWindow floatWindow = instance.floatWindowList.get(i);
            if (floatWindow.isAttachedToWindow()) {
                instance.windowManager.removeView(floatWindow);
            }
            instance.floatWindowList.remove(floatWindow);
        }
    }

    /**
     * Detaches each attached window but keeps it listed, so setAllViewVisibilitable can attach it
     * again.
     */
    public synchronized static void setAllViewVisibilityGone() {
        for (FloatWindow floatWindow : instance.floatWindowList) {
            if (floatWindow.isAttachedToWindow()) {
                instance.windowManager.removeView(floatWindow);
            }
        }
    }

    public synchronized static void setAllViewVisibilitable() {
        try {
            if (instance == null) {
                return;
            }
            for (FloatWindow floatWindow : instance.floatWindowList) {
                if (!floatWindow.isAttachedToWindow()) {
                    // Fresh default params are built for each window, so the stock reminder's
                    // dp_50 lift from addFloatWindow is not applied on reattach.
                    WindowManager.LayoutParams layoutParams = createWindowLayoutParams();
                    instance.windowManager.addView(floatWindow, layoutParams);
                }
            }
        } catch (Exception e) {

        }
    }

    private synchronized static WindowManager.LayoutParams createWindowLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = instance.context.getPackageName();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        // Overlay type by API level: 25 gets TYPE_PHONE, 24 and below TYPE_TOAST, 26 and above
        // TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        Point point = new Point();
        instance.windowManager.getDefaultDisplay().getSize(point);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Width minus 100 px with x = 50 leaves equal margins: on a 1080 px screen the window
        // spans 980 px, from x 50 to 1030. With START|TOP gravity, y counts from the top, so the
        // window sits the dp_100 dimension above the bottom.
        layoutParams.width = point.x - 100;
        layoutParams.height = instance.context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        layoutParams.x = 50;
        layoutParams.y = point.y - instance.context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
        return layoutParams;
    }

    public synchronized static void addAndUpdateStockRemindFloatWindow(CallCenterIMBean imBean) {
        if (instance == null) {
            return;
        }
        // Ensures one stock reminder exists and is raised, then hands the bean to the first one
        // found; if adding failed, nothing matches and the bean is dropped.
        FloatWindowManager.addFloatWindow(StockRemindFloatWindow.class);
        for (FloatWindow floatWindow : instance.floatWindowList) {
            if (floatWindow instanceof StockRemindFloatWindow) {
                ((StockRemindFloatWindow) floatWindow).setImBean(imBean);
                break;
            }
        }
    }
}
