/*
 * Plain holder for a store's configurable settings: ten package-private values, mostly ints plus
 * one print time string, and five public int fields. It contains no logic, so each value is only
 * what was last assigned. Unset ints read as 0 and the string reads as null.
 */
package com.bravovio.shopapp6.bean;

public class SettingValueBean {
    /**
     * 带配置选项
     */
    int isRecoverSell; // 超时自动售罄恢复
    int noPrint;     // 商家不打印
    int isPayPop; // 离线支付订单弹出
    int orderReceiveType;   // 电子密码接收订单,
    int printCouponNumber;  // 打印小凭条数量
    int printFormat;// 打印格式
    int printProductName; // 打印原料名称
    /**
     * Public and without accessors, unlike the fields above, so callers read and assign it
     * directly.
     */
    public int isPrintComplain; // 打印客诉单
    public int isPrintRider; // 打印骑手联
    /**
     * The only String setting. It is held as given, with no parsing or format check here.
     */
    String printTime;   // 打印全单小票时间
    int printType;  // 引流小票是否补打:
    int printPaperWidth;  // 打印纸张宽度:

    /**
     * These three are also public fields with no getters or setters.
     */
    public int isPrintNum;  // 打印数量
    public int isCancelAuditNotice;    // 取消审单通知
    public int isComplainNotice; // 客诉通知

    /**
     * Each package-private field has a plain getter and setter pair below with no validation, so
     * any int, including a negative one, is stored as is.
     */
    public int getIsPayPop() {
        return isPayPop;
    }

    public void setIsPayPop(int isPayPop) {
        this.isPayPop = isPayPop;
    }

    public int getIsRecoverSell() {
        return isRecoverSell;
    }

    public void setIsRecoverSell(int isRecoverSell) {
        this.isRecoverSell = isRecoverSell;
    }

    public int getNoPrint() {
        return noPrint;
    }

    public void setNoPrint(int noPrint) {
        this.noPrint = noPrint;
    }

    public int getOrderReceiveType() {
        return orderReceiveType;
    }

    public void setOrderReceiveType(int orderReceiveType) {
        this.orderReceiveType = orderReceiveType;
    }

    public int getPrintCouponNumber() {
        return printCouponNumber;
    }

    public void setPrintCouponNumber(int printCouponNumber) {
        this.printCouponNumber = printCouponNumber;
    }

    public int getPrintFormat() {
        return printFormat;
    }

    public void setPrintFormat(int printFormat) {
        this.printFormat = printFormat;
    }


    public int getPrintProductName() {
        return printProductName;
    }

    public void setPrintProductName(int printProductName) {
        this.printProductName = printProductName;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public int getPrintPaperWidth() {
        return printPaperWidth;
    }

    public void setPrintPaperWidth(int printPaperWidth) {
        this.printPaperWidth = printPaperWidth;
    }

}
