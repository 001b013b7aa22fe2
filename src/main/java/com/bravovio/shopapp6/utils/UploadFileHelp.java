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
import java.util.UUID;

public class UploadFileHelp {
    private static String CHARSET = "UTF-8";

    public interface OnUploadingListener {
        void onUpload(long total, long pro);
    }

    /** 上传文件，成功返回"1"，失败返回"0" */
    public static String uploadFile(File file, String bucket, String accountId, OnUploadingListener listener) {
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识 随机生成
        String endpoint = "http://" + bucket + "." + accountId + ".aliyuncs.com/51wm-pic1/BOMSAPP/";
        // file.getName() is read before the null check below, so a null file throws
        // NullPointerException here.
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
            // The same random boundary has to open each part and close the body, otherwise the
            // server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            if (file != null) {
                /** * 当文件不为空，把文件包装并且上传 */
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                // 拼写“--”边界和上传文件的头信息
                StringBuffer sb = new StringBuffer();
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"img\"; "
                        + "filename=\"" + file.getName() + "\"" + "\r\n");
                sb.append("Content-Type: application/octet-stream; charset="
                        + CHARSET + "\r\n");
                sb.append("\r\n");
                // getBytes() without a charset uses the platform default, so the file name is
                // written in that encoding.
                dos.write(sb.toString().getBytes());
                // 下面自然就是要上传的文件数据了。可以用字节流读取文件上传
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len = 0;
                long pro = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                    if (listener != null) {
                        pro += len;
                        // Progress is cumulative: with a 3000-byte file, reports are 1024, 2048,
                        // and then 3000, each out of a total of 3000.
                        listener.onUpload(file.length(), pro);
                    }
                }
                //结束文件上传
                is.close();
                //这里要写拼出来的结束数据。可以看上面的格式。
                dos.write("\r\n".getBytes());
                // The closing delimiter is the boundary followed by a trailing "--".
                byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes();
                dos.write(end_data);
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
        return "0";
    }
}
