/*
 * Uploads one image to object storage with the OSS SDK inside an AsyncTask, then hands the
 * resulting URL, or an empty string on failure, to a JS bridge callback. doInBackground builds a
 * client from the account bean's region, bucket and access keys, starts an asynchronous put and
 * blocks the worker thread until the put ends. The SDK callbacks record the outcome in the
 * volatile result field. onPostExecute reads that result on the UI thread and clears the static
 * isUploading flag that the constructor set. zipFile and zipFiles are separate static helpers that
 * pack a file or folder into a zip.
 */
package com.bravovio.shopapp6.utils;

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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bravovio.shopapp6.bean.UploadAccountBean;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 图片上传的异步任务类
 */
public class UploadFileTask extends AsyncTask<String, Integer, Integer> {

    private UploadAccountBean uploadAccountBean;

    /**
     * result starts at 0, which is neither code, so a put that never reaches either callback still
     * ends as a failure.
     */
    private static final int SUCCESS = 1;
    private static final int FAil = 2;

    /**
     * These fields are written from SDK callback threads and read on the worker thread, which is
     * why they are volatile.
     */
    private volatile int progress = 0;
    private volatile int result;
    private Context context;
    private CallBackFunction callBackFunction;
    private String resultUrl;

    /**
     * This one flag is shared by all tasks: each constructor sets it and each onPostExecute clears
     * it.
     */
    public static boolean isUploading = false;

    public UploadFileTask(Context context, UploadAccountBean uploadAccountBean, CallBackFunction callBackFunction) {
        super();
        this.context = context;
        this.uploadAccountBean = uploadAccountBean;
        this.callBackFunction = callBackFunction;
        isUploading = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //进度条值的更新  运行在ui线程
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Published values arrive here, but only the base method runs, so neither percentages nor
        // the -100 failure marker are shown.
        super.onProgressUpdate(values);
    }

    // 上传文件  运行在子线程
    @Override
    protected Integer doInBackground(String... filePaths) {
        // Only the first path is used; any further paths are ignored.
        String filePath = filePaths[0];
        File file = new File(filePath);
        String endpoint = "http://" + uploadAccountBean.getRegion() + ".aliyuncs.com";
        // This URL repeats the object key used in the put request below (prefix BOMSAPP/image/,
        // then the login name, then the file name), so the two must change together.
        resultUrl = "http://" + uploadAccountBean.getBucket() + "."
                + uploadAccountBean.getRegion() + ".aliyuncs.com/BOMSAPP/image/" + LogCatHelper.loginNameForUpdate + file.getName();
        try {
            ClientConfiguration conf = new ClientConfiguration();
            // 15-second connect and socket timeouts, up to 5 concurrent requests and 2 retries on
            // error.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            OSSCredentialProvider credentialProvider =
                    new OSSStsTokenCredentialProvider(uploadAccountBean.getAccessKeyId(), uploadAccountBean.getAccessKeySecret(), "");
            OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);

            PutObjectRequest put = new PutObjectRequest(uploadAccountBean.getBucket(), "BOMSAPP/image/" + LogCatHelper.loginNameForUpdate + file.getName(), filePath);
            // 文件上传进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                    // Percent done, truncated; for example, 300 of 1200 bytes gives 25. A value is
                    // published only when it rises, so repeats and lower values are dropped.
                    int plan = (int) ((currentSize / (double) totalSize) * 100);
                    if (progress < plan) {
                        progress = plan;
                        publishProgress(progress);
                    }
                }
            });
            // 异步文件上传结果回调
            OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.e("PutObject", "UploadSuccess");
                    Log.e("ETag", result.getETag());
                    Log.e("RequestId", result.getRequestId());
                    UploadFileTask.this.result = SUCCESS;
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    // -100 marks failure in the progress stream and is not a percentage.
                    UploadFileTask.this.publishProgress(-100);
                    UploadFileTask.this.result = FAil;
                }
            });

            // This blocks the worker thread until the put ends; the outcome is then read from
            // result.
            task.waitUntilFinished();
        } catch (Exception e) {
            // After an exception, result keeps whatever value it last had, 0 if none was set, and
            // that is reported as failure.
            e.printStackTrace();
        }

        return result;
    }

    //运行在ui线程中，在doInBackground()执行完毕后，onPostExecute()方法将被调用
    @Override
    protected void onPostExecute(Integer aBoolean) {
        // Any result other than SUCCESS, including 0 and FAil, hands the callback an empty string.
        if(aBoolean == SUCCESS) {
            callBackFunction.onCallBack(resultUrl);
        }else{
            callBackFunction.onCallBack("");
        }
        isUploading = false;
        super.onPostExecute(aBoolean);
    }


    /**
     * 文件打包
     *
     * @param sourceFilePath :待压缩的文件路径
     * @param zipFilePath    :压缩后存放路径
     */
    public static void zipFile(String sourceFilePath, String zipFilePath) throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        File sourceFile = new File(sourceFilePath);
        // The source is split into its parent folder, with a trailing separator, and its own name,
        // so entry names start from that name.
        zipFiles(sourceFile.getParent() + File.separator, sourceFile.getName(), zos);
        zos.finish();
        zos.close();
    }

    private static void zipFiles(String folderPath, String filePaths, ZipOutputStream zipOutputSteam) throws Exception {
        if (zipOutputSteam == null)
            return;
        File file = new File(folderPath + filePaths);
        // A file is stored under the bare name passed in; in a folder, each recursive call passes
        // only the child's name, so files inside folders are stored at the root of the zip without
        // their folder path.
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePaths);
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[4096];

            while ((len = inputStream.read(buffer)) != -1) {
                zipOutputSteam.write(buffer, 0, len);
            }

            zipOutputSteam.closeEntry();
        } else {
            String fileList[] = file.list();
            //若是文件夹为空，则创建一个这样的空文件夹
            if (fileList.length <= 0) {
                // An empty folder still gets an entry: its name followed by a separator, such as
                // "logs/".
                ZipEntry zipEntry = new ZipEntry(filePaths + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            //若是文件夹不为空，则递归调用该函数
            for (int i = 0; i < fileList.length; i++) {
                zipFiles(folderPath + filePaths + File.separator, fileList[i], zipOutputSteam);
            }
        }
    }

}
