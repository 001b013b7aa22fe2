/*
 * Turns an order into ticket text for the printers. Customer tickets go straight to
 * PrintTemplateComb. shopTicket joins business and rider copies based on saved settings: enable
 * flags, copy counts and product-name mode. The zhangBei methods build one copy at a time for a
 * copy index given by the caller. createHorseTicket builds a fixed-layout rider slip without
 * templates. isPrintProductName turns each copy index into the boolean that is passed down as
 * isComposite.
 */
package com.bravovio.shopapp6.printerManager;

import android.content.Context;

import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.print.template.PrintFormatTemplate;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印小票管理类
 */
public class PrintTicketMgr {

    /**
     * isCombinedItem is passed through as the isComposite flag of the customer template.
     */
    public static String createOrderData(Context context, OrderDetailBean6 detailDate, boolean isCombinedItem) {
        //PrintTemplateComb，可配置模板
        return PrintTemplateComb.createNormalData(context, detailDate, isCombinedItem);
    }

    /**
     * 创建打印骑手小票
     */
    public static String createHorseTicket(Context mContext, OrderDetailBean6 detailDate) {
        StringBuilder stringBuilder = new StringBuilder();

        OrderDetailsDataBean order = detailDate.getOrder();

        //打印前的字号设置（海信和兰迪不需要）
        if (SPUtil.getInt("printerType", 0) != 5 && SPUtil.getInt("printerType", 0) != 7) {
            // For every printer type except 5 and 7, sizeCommands[0] is prepended here and
            // sizeCommands[1] is appended at the end. This wraps the whole slip between the two
            // size commands.
            stringBuilder.append(new String(BluetoothPrinterUtil.sizeCommands[0]));
        }
        stringBuilder.append(PrintFormatTemplate.printCenter("骑手接单小票") + PrintFormatTemplate.Wrap());

        if (!StringUtils.isBlank(order.getDriverName())) {
            stringBuilder.append("平台名称：" + order.getDriverName() + PrintFormatTemplate.Wrap());
        }
        if (!StringUtils.isBlank(order.getOrderNo())) {
            stringBuilder.append("订单号：" + order.getOrderNo() + PrintFormatTemplate.Wrap());
        }
        if (!StringUtils.isBlank(order.getSn())) {
            stringBuilder.append("订单流水号：" + order.getSn() + PrintFormatTemplate.Wrap());
        }
        if (!StringUtils.isBlank(order.getExtOrderId())) {
            stringBuilder.append("第三方订单号：" + order.getExtOrderId() + PrintFormatTemplate.Wrap());
        }
        if (!StringUtils.isBlank(order.getThirdSn())) {
            stringBuilder.append("第三方订单流水号：" + order.getThirdSn() + PrintFormatTemplate.Wrap());
        }

        //骑手信息，拆解
        if (!StringUtils.isBlank(order.getLocalDriverMessage())) {
            try {
                // A comma separates riders and a colon separates name from phone. For example,
                // "A:123,B:456" prints two name/phone pairs. An entry without a colon appends its
                // name line before the phone lookup throws. The exception is swallowed, so any
                // later entries are dropped.
                String[] lDMStr = order.getLocalDriverMessage().split(",");
                for (int i = 0; i < lDMStr.length; i++) {
                    stringBuilder.append("骑手姓名：" + lDMStr[i].split(":")[0] + PrintFormatTemplate.Wrap());
                    stringBuilder.append("骑手电话 ：" + lDMStr[i].split(":")[1] + PrintFormatTemplate.Wrap());
                }
            } catch (Exception e) {

            }
        } else {
            //骑手信息
            if (!StringUtils.isBlank(order.getDriverSend())) {
                stringBuilder.append("骑手姓名：" + order.getDriverSend() + PrintFormatTemplate.Wrap());
            }
            if (!StringUtils.isBlank(order.getDriverSendPhone())) {
                stringBuilder.append("骑手电话 ：" + order.getDriverSendPhone() + PrintFormatTemplate.Wrap());
            }
        }

        // The print time comes from the device clock at the moment the slip is built, not from the
        // order.
        stringBuilder.append("打印时间 ：" + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + PrintFormatTemplate.Wrap());

        //打印后的字号设置（海信和兰迪不需要）
        if (SPUtil.getInt("printerType", 0) != 5 && SPUtil.getInt("printerType", 0) != 7) {
            stringBuilder.append(new String(BluetoothPrinterUtil.sizeCommands[1]));
        }
        return stringBuilder.toString();
    }

    /**
     * 商家联和骑手联小票
     */
    public static String shopTicket(Context context, OrderDetailBean6 dataBean, boolean isComposite) {
        // A null order, or one flagged isHorsePrint, produces an empty string and builds no
        // copies.
        if (dataBean == null) {
            return "";
        }

        if (dataBean.getOrder().isHorsePrint) {
            return "";
        }
        String ticket = "";

        //商家联
        if (!SPUtil.getBoolean("is_print_shop_ticket", false)) {
            //不打印商家联
            ticket += ""
                    + "";
        } else {
            // The copy count defaults to 1, and a value of 0 or less skips the loop. Each copy
            // index j chooses whether that copy gets product names.
            int mTicketNumShop = SPUtil.getInt("ticket_Num_SHOP", 1);//打印份数
            int mProductNameTypeShop = SPUtil.getInt("SHOP_TICKET_PRODUCT_NAME_TYPE", 0);
            for (int j = 0; j < mTicketNumShop; j++) {
                //商家联
                ticket += additionalTicketText(context, dataBean, isPrintProductName(mProductNameTypeShop, j), 1);
            }
        }

        //骑手联
        if (!SPUtil.getBoolean("is_print_horse_ticket", false)) {
            //不打印骑手联
            ticket += ""
                    + "";
        } else {
            //骑手联单独判断订单类型,订单类型为1或4才打印
            if (dataBean.getOrder().getOrderType() == 1 || dataBean.getOrder().getOrderType() == 4) {
                int mTicketNumHorse = SPUtil.getInt("ticket_Num_HOUSE", 1);//打印份数
                int mProductNameTypeRider = SPUtil.getInt("RIDER_TICKET_PRODUCT_NAME_TYPE", 0);
                for (int i = 0; i < mTicketNumHorse; i++) {
                    ticket += additionalTicketText(context, dataBean, isPrintProductName(mProductNameTypeRider, i), 2);
                }
            }
        }
        return ticket;
    }

    /**
     * 掌贝商家联模板
     */
    public static void zhangBeiShopTicket(Context mContext, OrderDetailBean6 dataBean, int i) {
        if (dataBean == null) {
            return;
        }

        if (dataBean.getOrder().isHorsePrint) {
            return;
        }
        // The built text is not returned. Parameter i is the copy index used to choose the
        // product-name mode.
        int mProductNameTypeShop = SPUtil.getInt("SHOP_TICKET_PRODUCT_NAME_TYPE", 0);
        additionalTicketText(mContext, dataBean, isPrintProductName(mProductNameTypeShop, i), 1);
    }

    /**
     * 掌贝骑手联模板
     */
    public static void zhangBeiRiderTicket(Context mContext, OrderDetailBean6 dataBean, int i) {
        //骑手联单独判断订单类型,订单类型为1或4才打印
        if (dataBean.getOrder().getOrderType() == 1 || dataBean.getOrder().getOrderType() == 4) {
            int mProductNameTypeRider = SPUtil.getInt("RIDER_TICKET_PRODUCT_NAME_TYPE", 0);
            additionalTicketText(mContext, dataBean, isPrintProductName(mProductNameTypeRider, i), 2);
        }
    }


    /**
     * 往ticket上累加数据
     *
     * @param ticketType 1:商家打印订单,2:骑手打印订单
     */
    public static String additionalTicketText(Context mContext, OrderDetailBean6 dataBean, boolean isComposite, int ticketType) {
        // Ticket type 1 builds the business copy, and any other value builds the rider copy.
        switch (ticketType) {
            case 1:
                return PrintTemplateComb.createBusinessData(mContext, dataBean, isComposite);
            default:
                return PrintTemplateComb.createHorseData(mContext, dataBean, isComposite);
        }
    }

    /**
     * 根据设置，来判断商家或者骑手联的第几份小票需要打印商品名
     *
     * @param nameType       0：全部打印，1：都不打印，2和3：按当前份数区分
     * @param currentTickets 当前为第几次打印
     */
    public static boolean isPrintProductName(int nameType, int currentTickets) {
        // With three copies, mode 2 gives true, false, true for indexes 0, 1 and 2. Mode 3 is its
        // complement and gives false, true, false. Mode 0 and any unknown mode print product names
        // on every copy.
        switch (nameType) {
            case 1:
                return false;
            case 2:
                return currentTickets == 0 || currentTickets == 2;
            case 3:
                return currentTickets != 0 && currentTickets != 2;
            default:
                return true;
        }
    }
}
