/*
 * Posts and cancels status-bar notifications. The upload notification uses id 99, is created by
 * showUploadNotify and is updated through the builder that method returns. Order and cancel
 * notifications use fixed ids 1 and 2 and open the main screen. Notices use id 3, or a numeric id
 * parsed from a string that also serves as the PendingIntent request code, or the message id for
 * call-center beans of type 23. Each NotificationManager is fetched lazily into a static field the
 * first time one of its show methods runs.
 */
package com.bravovio.shopapp6.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;

import java.util.UUID;

public class NotificationUtil {
    /**
     * manager is shared by the upload and order notifications, cancelManager is used only by the
     * cancel pair and noticeManager only by the notice methods. The close methods do nothing if
     * their manager was never fetched.
     */
    private static NotificationManager manager;
    private static NotificationManager cancelManager;
    private static NotificationManager noticeManager;
    private static final int UPLOAD_NOTIFICATION_ID = 99;
    private static final int notification_id = 1;
    private static final int notification_cancel_id = 2;
    private static final int notification_notice_id = 3;

    public static Notification.Builder showUploadNotify(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(context.getString(R.string.upload_log));
        builder.setContentText(context.getString(R.string.ziping));
        // Max 0 with indeterminate=true shows a spinning bar while the log is being zipped.
        builder.setProgress(0,0,true);
        Notification notification = builder.build();
        manager.notify(UPLOAD_NOTIFICATION_ID,notification);
        return builder;
    }

    /**
     * Must be called after showUploadNotify, passing the builder it returned, because only that
     * method sets manager. Progress 100 shows "finished". Any other value of 0 or more, including
     * values above 100, shows "uploading...N%"; for example, 42 gives "...42%". A negative value
     * shows "failed" and resets the bar to 0.
     */
    public static void updateUploadNotification(Context context,Notification.Builder builder,int progress){
        if (progress == 100){
            builder.setContentText(context.getString(R.string.finish_upload));
        }else if (progress>=0){
            builder.setContentText(context.getString(R.string.uploading)+"..."+progress+"%");
        }else if (progress<0){
            builder.setContentText(context.getString(R.string.upload_fail));
            progress = 0;
        }
        builder.setProgress(100,progress,false);
        Notification notification = builder.build();
        manager.notify(UPLOAD_NOTIFICATION_ID,notification);
    }

    public static void showOrderNotify(Context context, String msg) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(context, MainNavigationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // NEW_TASK is needed because the activity is started from outside an existing task.
        // Request code 0 with an equal intent means the order and cancel notifications get the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(AppUtil.getApplicationName(context));
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification _n = builder.build();
        // The fixed id means each new order notification replaces the previous one.
        manager.notify(notification_id, _n);
    }

    public static void closeOrderNotify() {
        if (manager != null) {
            manager.cancel(notification_id);
        }
    }

    public static void showCancelNotify(Context context, String msg) {
        if (cancelManager == null) {
            cancelManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setClass(context, MainNavigationActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(AppUtil.getApplicationName(context));
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification _n = builder.build();
        // The fixed id 2 keeps cancel notifications apart from order notifications, and a new one
        // replaces the last.
        cancelManager.notify(notification_cancel_id, _n);
    }

    public static void closeCancelNotify() {
        if (cancelManager != null) {
            cancelManager.cancel(notification_cancel_id);
        }
    }

    /**
     * 显示系统通知
     * @param context
     * @param msg
     */
    @SuppressLint("NewApi")
    public static void showNoticeNotify(Context context, String msg) {
        if (noticeManager == null) {
            noticeManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        Intent i = new Intent(context, MainNavigationActivity.class);
        i.setAction("ACTION_TO_REMINDER_SYSTEM");
        // A random request code gives each notice its own PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes the extras of one that already matches.
        PendingIntent pIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);

        builder.setContentTitle(AppUtil.getApplicationName(context));
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        builder.setContentIntent(pIntent);
        Notification _n = builder.build();
        // All notices from this overload share id 3, so a new one replaces the last.
        noticeManager.notify(notification_notice_id, _n);
    }

    /**
     * 显示订单通知，点击打开订单详情
     * @param context
     * @param title
     * @param msg
     * @param id
     * @param orderId
     */
    @SuppressLint("NewApi")
    public static void showNoticeNotify(Context context, String title, String msg, String id, long orderId) {
        if (noticeManager == null) {
            noticeManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);

        Intent intent = new Intent(context, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBtn", true);
        bundle.putLong("orderId", orderId);
        intent.putExtras(bundle);
        // mId falls back to 0 when id is not numeric. It serves as both the request code and the
        // notification id, so each numeric id gets its own notification and a PendingIntent
        // carrying its orderId, while non-numeric ids all share 0.
        int mId = 0;
        try{
            mId = Integer.parseInt(id);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        PendingIntent pIntent = PendingIntent.getActivity(context, mId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        Notification _n = builder.build();
        noticeManager.notify(mId, _n);
    }

    @SuppressLint("NewApi")
    public static void showNoticeNotify(Context context, CallCenterIMBean bean, String systemMsgID) {

        // Only type 23 is shown. Other types return before a manager is fetched.
        if (bean.getType()!= 23){
            return;
        }

        if (noticeManager == null) {
            noticeManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        }
        // A null text gives an empty body. Otherwise up to the first three lines are joined with
        // no separator, so "a\nb\nc\nd" becomes "abc".
        String[] sText=bean.getText() == null ? new String[0] : bean.getText().split("\n");

        Notification.Builder builder=new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(bean.getTitle());
        StringBuilder body = new StringBuilder();
        for (int k = 0; k < sText.length && k < 3; k++) {
            body.append(sText[k]);
        }
        builder.setContentText(body.toString());
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setAutoCancel(true);
        // systemMsgID is used as the notification id, with 0 when it is not numeric. Unlike the
        // other notice methods, this one sets no content intent.
        int mId = 0;
        try {
            mId = Integer.parseInt(systemMsgID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Notification _n =  builder.build();
        noticeManager.notify(mId, _n);

    }
}
