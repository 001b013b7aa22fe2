/*
 * Uploads one file's bytes with a plain HTTP PUT to an object-storage URL built from a bucket and
 * an account id, and reports progress to an optional listener after each chunk. It returns "1"
 * only on HTTP 200 and "0" for any other status or an IO error.
 */
package com.bravovio.shopapp6.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UploadFileHelp {
    private static String CHARSET = "UTF-8";

    public interface OnUploadingListener {
        void onUpload(long total, long pro);
    }

    /** 上传文件，成功返回"1"，失败返回"0" */
    public static String uploadFile(File file, String bucket, String accountId, OnUploadingListener listener) {
        String endpoint = "https://" + bucket + "." + accountId + ".aliyuncs.com/51wm-pic1/BOMSAPP/";
        String RequestURL = endpoint + file.getName();
        try {
            Log.e("UPLOAD_URL", RequestURL);
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(20000);
            conn.setConnectTimeout(20000);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);  //不允许使用缓存
            conn.setRequestMethod("PUT");  //请求方式
            conn.setRequestProperty("Charset", CHARSET);  //设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // A PUT to the object's URL stores the body as it is: the file's bytes alone.
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            if (file != null) {
                /** * 当文件不为空，把文件包装并且上传 */
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                // 下面自然就是要上传的文件数据了。可以用字节流读取文件上传
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                long pro = 0;
                // The file is read in 1024-byte chunks. After each chunk the listener gets
                // file.length() and the running total; for a 2500-byte file that is 1024, 2048 and
                // then 2500.
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                    if (listener != null) {
                        pro += len;
                        listener.onUpload(file.length(), pro);
                    }
                }
                //结束文件上传
                is.close();
                dos.flush();
                //获取服务器返回数据，返回200表示上传成功
                int res = conn.getResponseCode();
                if (res == 200) {
                    Log.e("上传成功", "上传成功");
                    return "1";
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Exceptions are only printed, so the caller sees just "0".
        return "0";
    }
}
