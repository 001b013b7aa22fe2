/*
 * Builds plain-text receipt strings for train-seat food delivery. Each string interleaves the font
 * and bold control strings from PrintFormatTemplate with text lines ended by
 * PrintFormatTemplate.Wrap(). McdonaldTicket formats a single OrderDetailsBean, and
 * StatisticsTicket summarises an OrderPrintCommon grouped by train. Both use Separate or
 * SeparateLine for full-width rules. template_qrLogoPath2 turns the app logo drawable into a hex
 * string of raster bytes for the printer. Nothing is held between calls: every method builds and
 * returns a new String.
 */
package com.bravovio.shopapp6.print.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderDetailsBean;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.OrderPrint;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.bean.OrderPrintList;
import com.bravovio.shopapp6.utils.ByteHexUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 高铁出票模板
 */

public class HighRaidWay {

    /**
     * Lays out one order in a fixed order: header, store, train and seat details, column header,
     * delivery fee, large-font total, order number and times, shelf life, store phone, then the
     * optional tip. The formatters are created on each call, so no shared SimpleDateFormat is used
     * across threads.
     */
    @SuppressLint("SimpleDateFormat")
    public static String McdonaldTicket(Context context, OrderDetailsBean order) {

        OrderDetailsDataBean dataBean = order.getData();

        StringBuilder sb = new StringBuilder();
        Date date = new Date(System.currentTimeMillis());
        // Month is unpadded here, while dfTime and df pad it.
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy/M/dd");
        SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sb.append(PrintFormatTemplate.normalFont);
        sb.append(dfDate.format(date) + " 中国铁路客运延伸服务商品维护管理系统" + PrintFormatTemplate.Wrap());

        sb.append(PrintFormatTemplate.largeFont);
        sb.append(PrintFormatTemplate.boldOn());
        sb.append(PrintFormatTemplate.printCenter("中国高铁餐饮欢迎您") + PrintFormatTemplate.Wrap());
        sb.append(PrintFormatTemplate.boldOff());
        sb.append(PrintFormatTemplate.normalFont);
        sb.append(Separate());

        //供应商家
        sb.append(PrintFormatTemplate.largeFont);
        sb.append(PrintFormatTemplate.boldOn());
        sb.append("供应商家：" + dataBean.getBrandName() + "(" + dataBean.getStoreName() + ")" + PrintFormatTemplate.Wrap());
        sb.append(PrintFormatTemplate.normalFont);
        sb.append(PrintFormatTemplate.boldOff());
        sb.append(Separate());
        sb.append("车次：" + dataBean.getTrainNumber() + PrintFormatTemplate.Wrap());

        // sendTime must follow the df pattern "yyyy-MM-dd HH:mm:ss", because the departure point,
        // departure date and processing time below all cut or parse it by that layout.
        final String sendTime = dataBean.getSendTime();
        Date sendTimeDate = null;
        try {
            sendTimeDate = df.parse(sendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Drops the last 3 characters (":ss") and keeps the 5 before them, so a value ending
        // "08:30:00" prints "08:30".
        sb.append("发点：" + sendTime.substring(sendTime.length() - 8, sendTime.length() - 3) + PrintFormatTemplate.Wrap());
        sb.append("车厢：" + dataBean.getCarriage() + PrintFormatTemplate.Wrap());
        sb.append("席位：" + dataBean.getSeat() + PrintFormatTemplate.Wrap());
        sb.append("姓名：" + dataBean.getConsigneeName() + PrintFormatTemplate.Wrap());
        sb.append("手机：" + dataBean.getConsigneePhone() + PrintFormatTemplate.Wrap());
        sb.append(Separate());
        sb.append(" 商品名称" + PrintFormatTemplate.kongge(0.6) + "数量" + PrintFormatTemplate.kongge(0.4) + "金额" + PrintFormatTemplate.Wrap());

        sb.append(template_19(context, order, false));

        sb.append(Separate());
        sb.append("配送费：" + dataBean.getDeliveryFee() + PrintFormatTemplate.Wrap());
        sb.append(PrintFormatTemplate.largeFont);
        sb.append("订单总金额：" + dataBean.getOrderPrice() + PrintFormatTemplate.Wrap());
        sb.append(PrintFormatTemplate.normalFont);
        sb.append(Separate());
        sb.append("订单编号：" + dataBean.getThirdSn() + PrintFormatTemplate.Wrap());
        // The first 10 characters are the "yyyy-MM-dd" part of sendTime.
        sb.append("发车日期：" + sendTime.subSequence(0, 10) + PrintFormatTemplate.Wrap());
        sb.append("下单时间：" + dataBean.getOfficialCreateTime() + PrintFormatTemplate.Wrap());
        // The processing time is the parsed send time minus 45 minutes (45 * 60 * 1000 = 2,700,000
        // ms), so a send time of 08:30 prints 07:45.
        sb.append("加工时间：" + dfTime.format(new Date(sendTimeDate.getTime() - 45 * 60 * 1000)) + PrintFormatTemplate.Wrap());
        sb.append("保质期：2小时" + PrintFormatTemplate.Wrap());
        sb.append(Separate());
        sb.append("商家电话：" + dataBean.getStorePhone() + PrintFormatTemplate.Wrap());
        // The tip line is appended only when the tip has non-blank text.
        if(!StringUtils.isBlank(dataBean.getAppTip())){
            //温馨提示
            sb.append(dataBean.getAppTip() + PrintFormatTemplate.Wrap());
        }

        return sb.toString();
    }

    /**
     * Walks orderPrintList twice. The first pass counts orders across all train groups so the
     * grand total can be printed before any group. The second pass prints each group's train,
     * departure point, count, and one line per order with a 0.6-width gap between number and
     * price.
     */
    public static String StatisticsTicket(Context context, OrderPrintCommon order) {

        StringBuilder sb = new StringBuilder();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy/MM/dd");

        sb.append(PrintFormatTemplate.largeFont);
        sb.append(PrintFormatTemplate.boldOn());
        sb.append(PrintFormatTemplate.printCenter(dfDate.format(date) + PrintFormatTemplate.Wrap()));
        sb.append(PrintFormatTemplate.printCenter("订单统计" + PrintFormatTemplate.Wrap()));
        sb.append(PrintFormatTemplate.boldOff());
        sb.append(PrintFormatTemplate.normalFont);

        int totalNumber = 0;
        for (OrderPrintList item : order.orderPrintList) {
            totalNumber = totalNumber + item.orderList.size();
        }
        sb.append("门店：" + order.storeName + PrintFormatTemplate.Wrap());
        sb.append("出单时间：" + order.issuanceTime + PrintFormatTemplate.Wrap());
        sb.append("发车时间：" + order.departureTime + PrintFormatTemplate.Wrap());
        sb.append("订单总数：" + totalNumber + PrintFormatTemplate.Wrap());
        for (OrderPrintList item : order.orderPrintList) {
            sb.append(SeparateLine());
            sb.append("车次：" + item.trainNumber + PrintFormatTemplate.Wrap());
            sb.append("发点：" + item.departureTimePoint + PrintFormatTemplate.Wrap());
            sb.append("订单总数：" + item.orderList.size() + PrintFormatTemplate.Wrap());
            sb.append("订单编号" + PrintFormatTemplate.kongge(0.6) + "     订单金额" + PrintFormatTemplate.Wrap());
            for (OrderPrint orderItem : item.orderList) {
                sb.append(orderItem.thirdSn + PrintFormatTemplate.kongge(0.6) + orderItem.thirdTotalPrice + PrintFormatTemplate.Wrap());
            }
        }

        return sb.toString();
    }

    /**
     * Returns LINE_BYTE_SIZE - 1 asterisks and a line break, so the rule is one character short of
     * the configured line width.
     */
    public static String Separate() {
        String sb = "";
        for (int i = 0; i < PrintFormatTemplate.LINE_BYTE_SIZE - 1; i++) {
            sb = sb + "*";
        }

        return sb + PrintFormatTemplate.Wrap();
    }

    /**
     * Same width as Separate, but drawn with dashes; StatisticsTicket uses it between train
     * groups.
     */
    public static String SeparateLine() {
        String sb = "";
        for (int i = 0; i < PrintFormatTemplate.LINE_BYTE_SIZE - 1; i++) {
            sb = sb + "-";
        }

        return sb + PrintFormatTemplate.Wrap();
    }


    /**
     * Decodes the logo drawable and passes it to the PrintPic singleton through init. The bitmap
     * is recycled straight after init, and printDraw is called afterwards to get the image bytes.
     */
    public static String template_qrLogoPath2(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            Bitmap map = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo);
            PrintPic pg = PrintPic.getInstance();
            pg.init(map);
            if (null != map && !map.isRecycled()) {
                map.recycle();
            }
            byte[] bytes = pg.printDraw();
            // A fixed three-byte command goes before the image, then the hex form of the image
            // bytes is wrapped between two "abz" markers.
            sb.append(new String(new byte[]{0x1b, 0x61, 0x01}));
            sb.append("abz");
            sb.append(ByteHexUtil.byte2hex(bytes));
            sb.append("abz");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintFormatT", "" + e.getLocalizedMessage());
        }
        // Sits outside the try, so this two-byte command is appended on both the success path and
        // the failure path.
        sb.append(new String(new byte[]{0x1b, 0x40}));
        return sb.toString();
    }

    public static String template_19(Context context, OrderDetailsBean item, boolean isPrintTagPrice) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }


}
