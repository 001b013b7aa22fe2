/*
 * Builds the plain-text bodies sent to the printer: a notice for one call-center message from a
 * CallCenterIMBean, and a daily settlement summary from a DailyDataBean. Both builders append
 * labelled lines to a StringBuilder in a fixed order. Line breaks come from Wrap(), which re-reads
 * the "printerType" preference on every call, so one setting decides the line ending of every
 * line. The notice frames its body between two sizeCommands entries unless the printer type is 5,
 * 6 or 7. The settlement report prints sections chosen by statisticsType, and hands the whole job
 * to DQPrintDaySettlement for one platform key.
 */
package com.bravovio.shopapp6.print.template;

import android.content.Context;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OfflinePayments;
import com.bravovio.shopapp6.general.CommonFunction;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.MathUtils;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.NumberFormat;
import java.util.List;

public class CCDailyFormatUtil {

    /**
     * Returns one separator followed by six line breaks, all using the line ending that Wrap()
     * picks for the configured printer type.
     */
    public static String TestPrinterToString(Context context) {
        String s = PrintFormatTemplate.printSeparate(false) + Wrap();
        s += Wrap() + Wrap() + Wrap() + Wrap() + Wrap();
        return s;
    }

    /**
     * Picks one layout by imBean.getType() through an if/else chain, so only the first matching
     * branch runs. Types with no branch (for example 7, 12, 13, 18, 21, 22, 24, 27, 28 or anything
     * above 30) produce only the separator and the two size-command frames. Most branches print a
     * field only when it is non-blank, so missing optional data drops whole lines rather than
     * leaving empty labels.
     */
    public static String CCIMPrinterToString(Context context, CallCenterIMBean imBean) {
        StringBuilder str = new StringBuilder();
        str.append(PrintFormatTemplate.printSeparate(false));
        // The same three-way printer-type test runs again before the closing command, so the
        // opening entry [0] and the closing entry [1] are always both written or both skipped.
        if (SPUtil.getInt("printerType", 0) != 5 && SPUtil.getInt("printerType", 0) != 6 && SPUtil.getInt("printerType", 0) != 7) {
            str.append( new String(BluetoothPrinterUtil.sizeCommands[0]));
        }

        // This branch covers types 0 to 3 and also any negative type value.
        if (imBean.getType() <= 3) {
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.create_time) + imBean.getCreateTime() + Wrap());
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            // A third-party number replaces the order-source line: the source name is printed with
            // the number in 【】 brackets. For example, source "X" and number "123" print the
            // third_order_sn2 label followed by "X【123】".
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
            if(!StringUtils.isBlank(imBean.getText())){
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        } else if (imBean.getType()==8||imBean.getType()==9||imBean.getType() == 4) {
            if (imBean.getType() == 4) {
                str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
                str.append(wrapLines(2));
                str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            } else {
                str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
                str.append(wrapLines(2));
                str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            }
            // Same rule as the first branch: the bracketed third-party line stands in for the
            // plain order-source line.
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            if (!StringUtils.isBlank(imBean.getMeiTuanId())) {
                str.append(context.getResources().getString(R.string.meiTuanId) + imBean.getMeiTuanId() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
            // Only type 4 prints getCancelReason(). Types 8 and 9 instead print getText() under
            // the same cancel_reason label in the next block.
            if (!StringUtils.isBlank(imBean.getCancelReason())) {
                if(imBean.getType() == 4){
                    str.append(context.getResources().getString(R.string.cancel_reason) + imBean.getCancelReason() + Wrap());
                }
            }
            if (!StringUtils.isBlank(imBean.getText())) {
                if(imBean.getType() != 4){
                    str.append(context.getResources().getString(R.string.cancel_reason) + imBean.getText() + Wrap());
                }
            }
            // Refunded product names are joined with a comma after each name, so products "A" and
            // "B" give "A,B," before the total-price label. Without products, types 8 and 9 still
            // print the refund amount, and type 4 prints no amount at all.
            if (imBean.getOrderRefundProducts() != null && !imBean.getOrderRefundProducts().isEmpty()) {
                StringBuilder comma = new StringBuilder();
                for (CallCenterIMBean.OrderRefundProduct orderRefundProduct : imBean.getOrderRefundProducts()) {
                    comma.append(orderRefundProduct.getPname());
                    comma.append(",");
                }
                str.append(context.getString(R.string.refund_product) + comma + context.getString(R.string.product_refund_total_price) + CommonFunction.getCurrencyType(0) + MathUtils.changeDouble(imBean.getRefundPrice()) + Wrap());
            }else if(imBean.getType() != 4){
                str.append(context.getResources().getString(R.string.refund_price) + CommonFunction.getCurrencyType(0) + MathUtils.changeDouble(imBean.getRefundPrice()) + Wrap());
            }
        } else if (imBean.getType() == 10) {
            // Type 10 uses a fixed string resource as its title and ignores imBean.getTitle(). Its
            // refund amount is printed unconditionally.
            str.append(PrintFormatTemplate.printCenter(context.getString(R.string.user_cancel_refund)));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】"  + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            if (!StringUtils.isBlank(imBean.getMeiTuanId())) {
                str.append(context.getResources().getString(R.string.meiTuanId) + imBean.getMeiTuanId() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
            str.append(context.getResources().getString(R.string.refund_price) + CommonFunction.getCurrencyType(0) + MathUtils.changeDouble(imBean.getRefundPrice()) + Wrap());
        } else if (imBean.getType() == 6 || imBean.getType() == 17) {
            // These types put the line break straight after the centred title rather than using
            // wrapLines(2). They also always print the order-source line, even when a third-party
            // number follows.
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()) + Wrap());
            // Unlike the other branches, the time, order number and serial number lines here are
            // printed even when blank.
            str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            }
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            if (!StringUtils.isBlank(imBean.getMeiTuanId())) {
                str.append(context.getResources().getString(R.string.meiTuanId) + imBean.getMeiTuanId() + Wrap());
            }
            // The price is appended as returned by getPrice(), without going through
            // MathUtils.changeDouble as the refund amounts do.
            str.append(context.getResources().getString(R.string.print_price) + CommonFunction.getCurrencyType(0) + imBean.getPrice() + Wrap());
            if (!StringUtils.isBlank(imBean.getText())) {
                // Text longer than 200 characters is cut to its first 200 UTF-16 units plus "...".
                // A 250-character text therefore prints 203 characters after the label.
                if(imBean.getText().length() > 200){
                    str.append(context.getResources().getString(R.string.content) + imBean.getText().substring(0, 200) + "..." + Wrap());
                }else{
                    str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
                }
            }
        } else if (imBean.getType() == 5) {
            //支付
            str.append(PrintFormatTemplate.printCenter(context.getString(R.string.offline_pay_notice)));
            str.append(wrapLines(2));
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            // The payment method is read from getText(), and the creation time is printed as the
            // payment time.
            str.append(context.getResources().getString(R.string.pay_type) + imBean.getText() + Wrap());
            str.append(context.getResources().getString(R.string.pay_time) + imBean.getCreateTime() + Wrap());
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
        } else if (imBean.getType() == 11) {
            // Type 11 prints only the title, the time and an optional content line.
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            if (!StringUtils.isBlank(imBean.getText())) {
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        } else if (imBean.getType() == 15 || imBean.getType() == 14) {
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            // Without a third-party number, the order-source line goes before the serial number.
            // With one, the bracketed third-party line goes after the order number instead.
            // Exactly one of the two appears.
            if (StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2)  + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            }
            // getText() is split with no null check, so this branch needs non-null text. Each
            // ";"-separated piece becomes its own line. String.split drops trailing empty pieces,
            // so "a;b;" prints two lines, and "" prints one empty line.
            String[] splits = imBean.getText().split(";");
            for (int i = 0; i < splits.length; i++) {
                str.append(splits[i] + Wrap());
            }

        } else if (imBean.getType() == 19 || imBean.getType() == 20) {
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.create_time) + imBean.getCreateTime() + Wrap());
            // The source and third-party line placement follows the same rule as types 14 and 15.
            if (StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2)  + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            }
            // The text is appended raw, with no label and no trailing line break, so any line
            // structure must already be inside it. The closing size command follows it directly.
            str.append(imBean.getText());
        } else if (imBean.getType() == 16) {
            //叫马拦截
            str.append(PrintFormatTemplate.printCenter(context.getString(R.string.call_horse_intercept_notice)));
            str.append(wrapLines(2));
            // Type 16 skips the time and serial-number lines when they are blank, whereas most
            // other branches always print them.
            if (!StringUtils.isBlank(imBean.getCreateTime())) {
                str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getSn())) {
                str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getText())) {
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        } else if (imBean.getType() == 23) {
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            if (!StringUtils.isBlank(imBean.getCreateTime())) {
                str.append(context.getString(R.string.time) + imBean.getCreateTime() + Wrap());
            }
            // text lines: brand name, shop name, content
            String[] splits = imBean.getText() == null ? new String[0] : imBean.getText().split("\n");
            str.append(context.getResources().getString(R.string.brand_name) + (splits.length > 0 ? splits[0] : "") + Wrap());
            str.append(context.getResources().getString(R.string.shop_name) + (splits.length > 1 ? splits[1] : "") + Wrap());
            // This label line is printed for every type-23 message and carries no value from the
            // bean.
            str.append(context.getResources().getString(R.string.delivery_meituan) + Wrap());
            if (!StringUtils.isBlank(imBean.getText()) && splits.length > 2) {
                str.append(context.getResources().getString(R.string.content) + splits[2] + Wrap());
            }
        }else if(imBean.getType() == 25){
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.create_time) + imBean.getCreateTime() + Wrap());
            // Type 25 matches the type-26 layout, plus an optional posName line.
            if (!StringUtils.isBlank(imBean.getPosName())) {
                str.append(context.getResources().getString(R.string.posName) + imBean.getPosName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getSn())) {
                str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            }
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】"  + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            if(!StringUtils.isBlank(imBean.getText())){
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        }else if(imBean.getType() == 26){
            // Type 26 has the same layout as type 25 without the posName line. The serial number
            // is optional, but the order number is always printed.
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.create_time) + imBean.getCreateTime() + Wrap());
            if (!StringUtils.isBlank(imBean.getSn())) {
                str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            }
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】"  + Wrap());
            } else {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            if(!StringUtils.isBlank(imBean.getText())){
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        }else if(imBean.getType() == 29 || imBean.getType()==30){
            str.append(PrintFormatTemplate.printCenter(imBean.getTitle()));
            str.append(wrapLines(2));
            str.append(context.getString(R.string.create_time) + imBean.getCreateTime() + Wrap());
            // The source and third-party line placement is the same as for types 14 and 15.
            if (StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.order_from_type) + imBean.getFromTypeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getSn())) {
                str.append(context.getResources().getString(R.string.serial_number) + imBean.getSn() + Wrap());
            }
            str.append(context.getResources().getString(R.string.order_cancel_number) + imBean.getOrderNo() + Wrap());
            if (!StringUtils.isBlank(imBean.getThirdSn())) {
                str.append(context.getResources().getString(R.string.third_order_sn2) + imBean.getFromTypeName() + "【" + imBean.getThirdSn() + "】" + Wrap());
            }
            // The send time is checked with isEmpty rather than isBlank, so a whitespace-only
            // value still prints its line.
            if(!StringUtils.isEmpty(imBean.getSendTime())){
                str.append(context.getResources().getString(R.string.ordertype_takeway1) + imBean.getSendTime() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneeName())) {
                str.append(context.getResources().getString(R.string.consignee_name) + imBean.getConsigneeName() + Wrap());
            }
            if (!StringUtils.isBlank(imBean.getConsigneePhone())) {
                str.append(context.getResources().getString(R.string.consignee_phone) + imBean.getConsigneePhone() + Wrap());
            }
            if(!StringUtils.isBlank(imBean.getText())){
                str.append(context.getResources().getString(R.string.content) + imBean.getText() + Wrap());
            }
        }
        // Closes the frame opened before the body, under the same printer-type test.
        if (SPUtil.getInt("printerType", 0) != 5 && SPUtil.getInt("printerType", 0) != 6 && SPUtil.getInt("printerType", 0) != 7) {
            str.append(new String(BluetoothPrinterUtil.sizeCommands[1]));
        }
        return str.toString();
    }


    //连续多个换行
    public static String wrapLines(int lineCount) {
        StringBuilder str = new StringBuilder();
        String wrap = "";
        for (int i = 0; i < lineCount; i++) {
            wrap += Wrap();
        }
        return str.append(wrap).toString();
    }

    public static String Wrap() {
        // Printer type 5 gets a bare "\n", and every other type, including the default 0 when the
        // preference is unset, gets "\r\n".
        String linesymbol;
        if (SPUtil.getInt("printerType", 0) == 5) {
            linesymbol = "\n";
        } else {
            linesymbol = "\r\n";
        }
        return linesymbol;
    }

    public static String PrintDaySettlement(Context context, DailyDataBean dailyDataBean) {
        //打印小票时，特殊门店处理逻辑
        if(GlobalVariable.platformKey.equals("PLATFORM_KEY_PLACEHOLDER")) {
            return DQPrintDaySettlement(context, dailyDataBean);
        }

        StringBuilder str = new StringBuilder();
        // Uses the default-locale number format with at most two fraction digits and no minimum.
        // For example, 3.14159 prints as "3.14" and 10.0 prints as "10". Grouping separators
        // follow the locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        String currencyType = CommonFunction.getCurrencyType(dailyDataBean.currencyType);
        str.append(PrintFormatTemplate.printSeparate(true) + Wrap());
        str.append(PrintFormatTemplate.printCenter(context.getResources().getString(R.string.dailyinfo)));
        str.append(wrapLines(3));
        // The time and store name are skipped only when null, so an empty string still prints its
        // label.
        if (null != dailyDataBean.queryTime) {
            str.append(context.getResources().getString(R.string.daily_time) + dailyDataBean.queryTime + Wrap());
        }
        if (null != dailyDataBean.storeName) {
            str.append(context.getResources().getString(R.string.business_name) + "：" + dailyDataBean.storeName + Wrap());
        }

        // Only an exact empty string is skipped here. A null orderfrom passes the check and is
        // concatenated into the line.
        if (!"".equals(dailyDataBean.orderfrom)) {
            str.append(context.getResources().getString(R.string.orderquery_select_fromtype) + "：" + dailyDataBean.orderfrom + Wrap());
        }

        if(!StringUtils.isEmpty(dailyDataBean.sendTypeName)) {
            str.append(context.getResources().getString(R.string.select_businesstype) + "：" + dailyDataBean.sendTypeName + Wrap());
        }

        str.append(Wrap());

        // statisticsType decides the sections. Type 0 prints sales, cancellations and payments, 1
        // prints sales and payments, and 2 prints cancellations only. Any other value prints only
        // the optional commission line and the delivery fee. The section order is fixed: sales,
        // commission, delivery fee, cancellations, payments.
        if (dailyDataBean.statisticsType == 0 || dailyDataBean.statisticsType == 1) {
            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.totalamount) + currencyType + nf.format(dailyDataBean.originTotalSales) + Wrap());

            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.totalsales) + currencyType + nf.format(dailyDataBean.totalSales) + Wrap());
            // Sub-lines of a total are prefixed with the output of
            // PrintFormatTemplate.kongge(0.4). Counts in this block are appended as raw numbers
            // without nf.
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.onlinesales) + currencyType + nf.format(dailyDataBean.onlineSales) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.unlinesales) + currencyType + nf.format(dailyDataBean.unlineSales) + Wrap());

            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.totalorders) + dailyDataBean.totalOrderCount + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.onlineorders) + dailyDataBean.onlineOrderCount + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.unlineorders) + dailyDataBean.unlineOrderCount + Wrap());

            str.append(PrintFormatTemplate.printSeparate(true));
            // The discount total is derived as cloud plus third-party discounts. For example, 5
            // and 3 print a total of 8 followed by the two parts.
            str.append(context.getResources().getString(R.string.discountamount) + currencyType + nf.format((dailyDataBean.cloudDiscountTotalPrice + dailyDataBean.thirdDiscountTotalPrice)) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + "-自营优惠金额：" + currencyType + nf.format(dailyDataBean.cloudDiscountTotalPrice) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + "-第三方优惠金额：" + currencyType + nf.format(dailyDataBean.thirdDiscountTotalPrice) + Wrap());

            str.append(PrintFormatTemplate.printSeparate(true));
            str.append("商家实收金额(已扣平台佣金)：" + currencyType + nf.format(dailyDataBean.merchantPriceTotal) + Wrap());
            // The amount before commission is derived as merchantPriceTotal + commission. A
            // merchant total of 90 with a commission of 10 prints 100 here and 10 on the next
            // line.
            str.append(PrintFormatTemplate.kongge(0.4) + "-商家实收金额(未扣平台佣金)：" + currencyType + nf.format(dailyDataBean.merchantPriceTotal + dailyDataBean.commission) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + "-平台佣金：" + currencyType + nf.format((dailyDataBean.commission)) + Wrap());
        }
        // This line appears for every statisticsType, but only when isEnableCommission is set.
        if(dailyDataBean.isEnableCommission) {
            //当启用佣金时，显示抽佣金额
            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.agreed_amount_total) + currencyType + nf.format((dailyDataBean.agreedAmountTotal)) + Wrap());
        }

        //无论当前那个统计类型，都展示配送费合计金额
        str.append(PrintFormatTemplate.printSeparate(true));
        // The delivery-fee total is printed for every statisticsType, between the sales and
        // cancellation sections.
        str.append(context.getResources().getString(R.string.postage_price) + "：" + currencyType + nf.format((dailyDataBean.deliveryFeeTotal)) + Wrap());

        if (dailyDataBean.statisticsType == 0 || dailyDataBean.statisticsType == 2) {
            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.totalcancelprice) + currencyType + nf.format(dailyDataBean.cancelTotalOrderPrice) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.onlinecancelprice) + currencyType + nf.format(dailyDataBean.cancelOnlineOrderPrice) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.unlinecancelprice) + currencyType + nf.format(dailyDataBean.cancelUnlineOrderPrice) + Wrap());

            str.append(PrintFormatTemplate.printSeparate(true));
            // The cancel count goes through nf while the online and offline counts below are raw.
            // Locale grouping can therefore apply to the total, for example 1234 printing as
            // "1,234" in a locale that groups thousands.
            str.append(context.getResources().getString(R.string.totalcancelorder) + nf.format(dailyDataBean.cancelOrderCount) + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.onlinecancelorder) + dailyDataBean.onlineCancelCount + Wrap());
            str.append(PrintFormatTemplate.kongge(0.4) + context.getResources().getString(R.string.unlinecancelorder) + dailyDataBean.unlineCancelCount + Wrap());
        }
        if (dailyDataBean.statisticsType == 0 || dailyDataBean.statisticsType == 1) {
            str.append(PrintFormatTemplate.printSeparate(true));
            str.append(context.getResources().getString(R.string.ali_pay_price) + currencyType + nf.format(dailyDataBean.zhifubao) + Wrap());
            str.append(context.getResources().getString(R.string.ali_online_pay_price) + currencyType + nf.format(dailyDataBean.zhifubaoOnlinePrice) + Wrap());
            str.append(context.getResources().getString(R.string.ali_unline_pay_price) + currencyType + nf.format(dailyDataBean.zhifubaoUnlinePrice) + Wrap());

            str.append(context.getResources().getString(R.string.wx_pay_price) + currencyType + nf.format(dailyDataBean.weixin) + Wrap());
            str.append(context.getResources().getString(R.string.wx_online_pay_price) + currencyType + nf.format(dailyDataBean.weixinOnlinePrice) + Wrap());
            str.append(context.getResources().getString(R.string.wx_unline_pay_price) + currencyType + nf.format(dailyDataBean.weixinUnlinePrice) + Wrap());

            // The list is used without a null check, so getUnlinePayList() must return a list. An
            // empty list adds no lines, and each entry adds one "name：amount" line.
            List<DailyDataBean.PayType> payList = dailyDataBean.getUnlinePayList();
            if (!payList.isEmpty()) {
                for (DailyDataBean.PayType payType : payList) {
                    str.append(payType.getName() + "：" + currencyType + nf.format(payType.getPrice()) + Wrap());
                }
            }

            // Two blank lines separate the payment totals from the offline-payment breakdown.
            str.append(Wrap());
            str.append(Wrap());

            // offlinePayments is iterated directly, so it must be non-null. Each entry prints its
            // type name and amount with a kongge(0.5) prefix and "--".
            for (OfflinePayments o : dailyDataBean.offlinePayments) {
                str.append(PrintFormatTemplate.kongge(0.5) + "--" + o.typeName + "：" + currencyType + nf.format(o.money) + Wrap());
            }
        }
        return str.toString();
    }

    public static String DQPrintDaySettlement(Context context, DailyDataBean dailyDataBean) {
        // Called only from PrintDaySettlement when the platform key matches. It returns the
        // contents of a new StringBuilder with nothing appended.
        StringBuilder str = new StringBuilder();
        return str.toString();
    }

}
