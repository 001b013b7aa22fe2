/*
 * Runs as an AsyncTask. onPreExecute on the main thread creates the notification builder.
 * doInBackground zips and uploads on a worker thread, then blocks until the storage client's
 * asynchronous put has finished. onProgressUpdate and onPostExecute then write progress and the
 * final state into that same builder. The progress and success fields are written from the storage
 * client's callbacks and read by this task, and they are volatile so that those writes are seen
 * across threads.
 */
package com.bravovio.shopapp6.utils;

import android.app.Notification;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravovio.shopapp6.bean.UploadAccountBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Zips the log folder of LogCatHelper and uploads the zip with the account from
 * HttpUtil.getUpLoadUrl, the same way UploadFileTask uploads images. Progress and the result
 * show in the upload notification.
 */
public class UploadLogTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "UploadLogTask";

    /**
     * Static, so one flag is shared by every instance: the constructor sets it before the task is
     * executed, and onPostExecute clears it.
     */
    public static boolean isUploading = false;

    private final Context context;
    private final UploadAccountBean uploadAccountBean;
    private Notification.Builder builder;
    /**
     * Highest percentage published so far, so the notification never goes back and never repeats a
     * value.
     */
    private volatile int progress = 0;
    /**
     * Starts false, and every failure path writes false, so it is true only after onSuccess has
     * run.
     */
    private volatile boolean success;

    public UploadLogTask(Context context, UploadAccountBean uploadAccountBean) {
        this.context = context;
        this.uploadAccountBean = uploadAccountBean;
        isUploading = true;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, so builder is set before onProgressUpdate
        // or onPostExecute can use it.
        builder = NotificationUtil.showUploadNotify(context);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File logDir = LogCatHelper.getInstance(context).getLogDir();
        // A 14-digit local timestamp at second precision keeps the names of repeated uploads
        // apart, unless two uploads start in the same second.
        String zipName = "log_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".zip";
        // The zip is written to the cache folder, not into the log folder being zipped, so the
        // archive never contains itself.
        File zip = new File(context.getCacheDir(), zipName);
        try {
            // Creating the folder when it is absent gives zipFile an existing folder to read.
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            UploadFileTask.zipFile(logDir.getAbsolutePath(), zip.getAbsolutePath());

            ClientConfiguration conf = new ClientConfiguration();
            // Connect and read each time out after 15 s, and a failed request is retried up to 2
            // times.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            if (HttpUtil.serverBase != null) {
                // With HttpUtil's server setting the storage service is reached through that server, as a proxy.
                URI server = URI.create(HttpUtil.serverBase);
                conf.setProxyHost(server.getHost());
                conf.setProxyPort(server.getPort());
                conf.setHttpDnsEnable(false);
            }
            // The endpoint host is the account's region followed by .aliyuncs.com, reached over
            // plain http.
            OSS oss = new OSSClient(context, "http://" + uploadAccountBean.getRegion() + ".aliyuncs.com",
                    new OSSStsTokenCredentialProvider(uploadAccountBean.getAccessKeyId(), uploadAccountBean.getAccessKeySecret(), ""), conf);
            // Object key: the BOMSAPP/log/ prefix, then the login name with no separator, then the
            // zip name.
            PutObjectRequest put = new PutObjectRequest(uploadAccountBean.getBucket(),
                    "BOMSAPP/log/" + LogCatHelper.loginNameForUpdate + zipName, zip.getAbsolutePath());
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    // Percentage rounded down, e.g. 512 of 2048 bytes gives 25.
                    int plan = (int) ((currentSize / (double) totalSize) * 100);
                    // 100 is left to onPostExecute, which shows it only on success.
                    if (progress < plan && plan < 100) {
                        progress = plan;
                        publishProgress(progress);
                    }
                }
            });
            // asyncPutObject returns at once; waitUntilFinished below blocks this worker thread
            // until the put is done, so doInBackground returns only after the upload has ended.
            OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    success = true;
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Logs the client exception when there is one, and the service exception
                    // otherwise.
                    Log.e(TAG, "upload failed", clientException != null ? clientException : serviceException);
                    success = false;
                }
            });
            task.waitUntilFinished();
        } catch (Exception e) {
            Log.e(TAG, "upload failed", e);
            success = false;
        } finally {
            // Runs on success, on failure and on an exception alike, so no zip is left in the
            // cache.
            zip.delete();
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the single percentage passed to publishProgress.
        NotificationUtil.updateUploadNotification(context, builder, values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The notification takes 100 as success and -1 as failure.
        NotificationUtil.updateUploadNotification(context, builder, result ? 100 : -1);
        isUploading = false;
    }
}
