/*
 * Reports device memory as display strings read from ActivityManager, and estimates CPU use by
 * parsing one line of top output. The memory methods return an exception's message instead of
 * throwing.
 */
package com.bravovio.shopapp6.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// 系统的工具类
public class SystemUtil {

    /**
     * 得到系统当前可用内存
     * 获得的字符串单位可以是KB, MB等
     *
     * @param context
     * @return
     */
    public static String getCanUseRam(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // formatFileSize chooses the unit from the byte count, so the text is meant for
            // display, not for parsing back.
            return Formatter.formatFileSize(context,info.availMem);

        }catch (Exception e){
            // On any failure the exception's message, which can be null, takes the place of the
            // size.
            return e.getMessage();
        }
    }

    /**
     * 获得总内存
     * @param context
     * @return
     */
    public static String getTotalRam(Context context) {
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            return Formatter.formatFileSize(context,memInfo.totalMem);
        }catch (Exception e){
            return e.getMessage();
        }
    }


    //读取 top 输出的第一行非空内容，返回 User 与 System 的CPU占比之和
    public static int getProcessCpuRate() {
        StringBuilder tv = new StringBuilder();
        int rate;
        try {
            // Runs top once as a child process and reads only its standard output.
            Process process = Runtime.getRuntime().exec("top -n 1");

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped; the first line that is not blank is parsed and
                // returned, and the rest of the output is left unread.
                if (line.trim().length() < 1) {
                    continue;
                }
                // The code expects a line like "User 5%, System 3%, IOW 0%". Splitting on % gives
                // "User 5" and ", System 3"; splitting those on the words User and System leaves "
                // 5" and " 3", which add up to 8.
                String[] temp = line.split("%");
                tv.append("USER:" + temp[0] + "\n");
                String[] temp1 = temp[0].split("User");
                String[] temp2 = temp[1].split("System");
                tv.append("CPU:" + temp1[1].trim() + " length:" + temp1[1].trim().length() + "\n");
                tv.append("SYS:" + temp2[1].trim() + " length:" + temp2[1].trim().length() + "\n");
                // A line in any other format throws ArrayIndexOutOfBoundsException or
                // NumberFormatException, and only IOException is caught here.
                rate = Integer.parseInt(temp1[1].trim()) + Integer.parseInt(temp2[1].trim());

                return rate;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 0 is returned when top prints nothing that is not blank or when reading fails.
        return 0;
    }




}
