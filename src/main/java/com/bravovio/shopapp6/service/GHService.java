/*
 * Downloads an update package on a background thread into update.apk in the app's external
 * downloads folder, redrawing a progress notification as bytes arrive, then opens the system
 * installer on it and stops the service. A failed download leaves the notification showing a
 * network error and skips the install, but the service still stops.
 */
package com.bravovio.shopapp6.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from GlobalVariable.downloadPath with a progress notification, then hands
 * the file to the installer through AppUpdateProvider and stops.
 */
public class GHService extends Service {
    private static final String TAG = GHService.class.getName();
    private static final int NOTIFICATION_ID = 98;
    /**
     * Set once per instance and never cleared, so only the first start downloads. stopSelf ends
     * the instance, and a later start gets a fresh one.
     */
    private Thread downloadThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while downloading is ignored.
        if (downloadThread == null) {
            downloadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(GlobalVariable.downloadPath);
                    // Runs after download returns, whether it reached the installer or failed.
                    stopSelf();
                }
            });
            downloadThread.start();
        }
        // If the service is killed mid-download, the system does not restart it and nothing
        // resumes the download.
        return START_NOT_STICKY;
    }

    private void download(String path) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.drawable.icon_logo);
        builder.setContentTitle(AppUtil.getApplicationName(this));
        builder.setContentText(getString(R.string.gh_downloading));
        builder.setProgress(100, 0, false);
        manager.notify(NOTIFICATION_ID, builder.build());

        // FileOutputStream truncates any earlier file of this name.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            // This is -1 when the server sends no length. Progress then stays at 0, so the bar
            // never moves until the final cancel.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. The long
                // product keeps large files from overflowing.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // The notification is only redrawn when the percentage moves.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    builder.setContentText(getString(R.string.gh_downloading) + " " + progress + "%");
                    builder.setProgress(100, progress, false);
                    manager.notify(NOTIFICATION_ID, builder.build());
                }
            }
            out.close();
            in.close();
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            builder.setContentText(getString(R.string.network_error));
            // A zero max and progress remove the bar, so the error text stands alone.
            builder.setProgress(0, 0, false);
            manager.notify(NOTIFICATION_ID, builder.build());
            return;
        }
        manager.cancel(NOTIFICATION_ID);

        Intent install = new Intent(Intent.ACTION_VIEW);
        // Required because startActivity is called from a service, which has no task of its own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7 a file is only handed to another app through the content provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest whose paths cover this
            // folder, otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "com.bravovio.shopapp6.fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
