/*
 * Static helpers that turn order data into display text and views: order-type and business-type
 * labels, a bracketed payment-type list, the invoice header, and a status badge's background and
 * text on a TextView. Labels come from string resources through the Context passed in, except the
 * auto-order and free-print labels, which return fixed literals. Other helpers read the device
 * ANDROID_ID, unwrap a BitmapDrawable, and return the global currency symbol. Every method is
 * static and works only from its own arguments or GlobalVariable, not from the instance.
 */
package com.bravovio.shopapp6.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderDetailsDataBean;
import com.bravovio.shopapp6.bean.PaymentDetail;
import com.bravovio.shopapp6.net.uitl.HttpUtil;

import java.util.List;

/**
 * 公共函数
 */

public class CommonFunction extends HttpUtil {
    private String TAG = CommonFunction.class.getName();
    private Context mContext;

    public CommonFunction(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 返回订单类型
     *
     * @param orderType
     * @return
     */
    public static String returnOrderType(Context mContext, int orderType) {
        // Any type other than 1 to 4, including 0, yields an empty string rather than a label, and
        // 4 maps to the booking-order label.
        String orderTypeString = "";
        if (orderType == 1) {
            orderTypeString = mContext.getResources().getString(R.string.takeaway);//外卖
        } else if (orderType == 2) {
            orderTypeString = mContext.getResources().getString(R.string.pick_up);//自取
        } else if (orderType == 3) {
            orderTypeString = mContext.getResources().getString(R.string.eat_in);//堂食
        } else if (orderType == 4) {
            orderTypeString =mContext.getResources().getString(R.string.orderquery_select_takeway_booking);//预订单
        }
        return orderTypeString;
    }

    /**
     * 返回支付方式
     *
     * @return
     */
    public static String returnPayType(Context mContext, List<PaymentDetail> contentBeenList) {
        // For entries named A and B this builds "(" then A, then "、", then B, then ")", giving
        // (A、B). One entry gives (A), and a null or empty list gives an empty string with no
        // parentheses.
        String orderTypeString = "";
        if (contentBeenList != null) {
            for (int i = 0; i < contentBeenList.size(); i++) {
                if (i == 0) {
                    orderTypeString += "(";
                }
                orderTypeString += contentBeenList.get(i).getTypeName();
                // The separator follows every entry except the last, and the closing bracket
                // follows only the last, so the two checks never both add text for the same entry.
                if (i != contentBeenList.size() - 1) {
                    orderTypeString += "、";
                }
                if (i == contentBeenList.size() - 1) {
                    orderTypeString += ")";
                }
            }
        }
        return orderTypeString;
    }

    /**
     * 发票抬头
     *
     * @param orderType
     * @param invoiceHead
     * @return
     */
    public static String returnInvoiceHeader(Context context, int orderType, String invoiceHead) {
        // Only type 2 shows the caller's header text. Any other type shows the fixed quota-invoice
        // label and ignores invoiceHead.
        if (orderType == 2) {
            return invoiceHead;
        } else {
            return context.getString(R.string.quota_invoice);
        }
    }

    /**
     * 设置订单状态
     *
     * @param txt
     * @param iconType
     */
    public static void drawOrderStatus(TextView txt, int iconType, boolean isUserCancel, int refundStatus) {
        // 订单已取消 且 不用退款    真正取消订单
        if (iconType == OrderStatusNum.STATUS_CANCEL && !isUserCancel) {
            // The two cancel branches come first and split cancelled orders by isUserCancel into
            // the store-cancel and user-cancel badges.
            txt.setBackgroundResource(R.drawable.ic_cancel);
            txt.setText(R.string.orderquery_orderstatus_s_cancel);
        }
        //订单已取消 且 用户已申请退款
        else if (iconType == OrderStatusNum.STATUS_CANCEL && isUserCancel) {
            txt.setBackgroundResource(R.drawable.ic_cancel_usr);
            txt.setText(R.string.orderquery_orderstatus_u_cancel);
        }
        // 已完成
        else if (iconType == OrderStatusNum.STATUS100_COM) {
            txt.setBackgroundResource(R.drawable.ic_finish);
            txt.setText(R.string.business_finish);
        }
        // 超时
        else if (iconType == OrderStatusNum.STATUS20_SELFTIMEOUT) {
            txt.setBackgroundResource(R.drawable.ic_totaken);
            txt.setText(R.string.orderquery_orderstatus_timeout);
        }
        // 已接单
        else if (iconType == OrderStatusNum.STATUS10_GET) {
            txt.setBackgroundResource(R.drawable.ic_received);
            txt.setText(R.string.orderlist_accept);
        }
        // 待自取
        else if (iconType == OrderStatusNum.STATUS18_NOGET) {
            // Waiting-for-pickup and meal-ready share the same pantry background and differ only
            // in their text.
            txt.setBackgroundResource(R.drawable.ic_pantry);
            txt.setText(R.string.orderquery_orderstatus_waitget);
        }
        // 已出餐
        else if (iconType == OrderStatusNum.STATUS12_PANTRY) {
            txt.setBackgroundResource(R.drawable.ic_pantry);
            txt.setText(R.string.verifycode_pantry);
        }
        // 用餐中
        else if (iconType == OrderStatusNum.STATUS16_EATING) {
            txt.setBackgroundResource(R.drawable.ic_eating);
            txt.setText(R.string.orderquery_orderstatus_eating);
        }
        // 配送中
        else if (iconType == OrderStatusNum.STATUS14_DELIVERY) {
            txt.setBackgroundResource(R.drawable.ic_delivery);
            // A status that matches no branch leaves the TextView's current background and text
            // unchanged.
            txt.setText(R.string.verifycode_deliveries);
        }
    }

    public static String businessType(Context context, OrderDetailsDataBean orderDetailsBean, boolean isMain) {
        // Starts from the server-supplied type name and appends a suffix chosen by the numeric
        // type. Type 1 adds "-" and the realtime label. Type 2 adds the booking name in full-width
        // parentheses, but only when isMain is true and the name is non-empty. Type 3 adds
        // nothing, and type 4 adds "-" and the appointment label. For example, name X with type 2,
        // book name Y and isMain true gives X（Y）.
        String bussinessType = orderDetailsBean.getOrderTypeName();

        if (orderDetailsBean.getOrderType() == 1) {
            bussinessType = bussinessType + "-" + context.getResources().getString(R.string.realtime);
        } else if (orderDetailsBean.getOrderType() == 2) {
            if (isMain && !TextUtils.isEmpty(orderDetailsBean.getBookName())) {
                bussinessType = bussinessType + "（" + orderDetailsBean.getBookName() + "）";
            }
        } else if (orderDetailsBean.getOrderType() == 3) {

        } else if (orderDetailsBean.getOrderType() == 4) {
            bussinessType = bussinessType + "-" + context.getResources().getString(R.string.appointment);
        }

        return bussinessType;
    }

    /**
     * 返回币种
     *
     * @param currencycode
     * @return
     */
    public static String getCurrencyType(int currencycode) {
        // The currency code argument is ignored. The result is whatever
        // GlobalVariable.currencySymbol holds, which is null until something assigns it.
        return GlobalVariable.currencySymbol;
    }

    /**
     * 返回设备的 ANDROID_ID
     *
     * @param context
     * @return
     */
    public static String getUUID(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the content resolver. The value can change
        // after a factory reset, so it is not a permanent hardware id.
        String CANDAO_UUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return CANDAO_UUID;
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // Callers must pass a BitmapDrawable; a vector, shape or other Drawable fails this cast
        // with ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }


    public static String autoOrderLabel(boolean autoOrder) {
        // Returns fixed literals, not string resources, so the text does not change with the app
        // language.
        return autoOrder ? "自动接单" : "手动接单";
    }

    public static String freePrintLabel(boolean freePrint) {
        return freePrint ? "免打印接单" : "需要打印接单";
    }
}
