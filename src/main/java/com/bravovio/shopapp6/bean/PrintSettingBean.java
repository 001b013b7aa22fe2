/*
 * Holds a shop's print configuration as a Serializable bean. It covers flags and minute values for
 * when and how orders print, lists of integer codes for tip and cancel-order options, the store's
 * printers, and a brand-level block. Printer is a static nested class describing one printer:
 * per-stub language codes, copy counts, paper width, and lists of business-type and label codes.
 * BrandPrintSetting is an inner class whose instances belong to an enclosing bean; it exposes only
 * getters plus three checks over its openSettings codes. Nothing here validates values: setters
 * store what they receive, and copyPrintSettingBean builds a separate bean through a JSON round
 * trip.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.JsonUitls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The list fields orderTipType, printers and cancelOrderPrintSetting have no initializer, so their
 * getters return null until something fills them. The int and boolean fields start at 0 or false,
 * except orderPrintAdvanceDeliveryTimeType.
 */
public class PrintSettingBean implements Serializable {

    private boolean canAccountSet;
    /**
     * 是否打印大单
     */
    private boolean largeOrderPrintSetting;

    /**
     * 提前配送时长的计算方式
     * type 1-处理订单后，对应完成备餐、骑手确认送单、完成配送 2-下单后对应对应完成备餐、骑手确认送单、完成配送
     */
    private int orderPrintAdvanceDeliveryTimeType = 1; //默认是1
    /**
     * 用于存储设置处理订单后的打印提前配送时长 单位 分钟
     */
    private int advanceDeliveryTime;
    /**
     * 用于存储设置下单后的打印提前配送时长 单位 分钟
     */
    private int advanceDeliveryTimeByOrder;
    /**
     * 用于存储设置下单后的打印提前配送时长 大单 单位 分钟
     */
    private int advanceDeliveryTimeByBigOrder;

    /**
     * 是否在配置时间打印在线订单小票
     */
    private boolean printOrderTicketOnConfigTime;

    /**
     * 是否立即打印
     */
    private boolean immediatePrint;

    /**
     * 是否有关闭打印功能、开启新单打印提醒
     */
    private List<Integer> orderTipType;

    public int getOrderPrintAdvanceDeliveryTimeType() {
        return orderPrintAdvanceDeliveryTimeType;
    }

    /**
     * Any int is accepted, so values other than the documented 1 and 2 are stored unchecked.
     */
    public void setOrderPrintAdvanceDeliveryTimeType(int orderPrintAdvanceDeliveryTimeType) {
        this.orderPrintAdvanceDeliveryTimeType = orderPrintAdvanceDeliveryTimeType;
    }

    /**
     * 是否第一个顾客清单、第二个商家备货单、第三个骑手配送票是否打印/语音提醒
     */
    private boolean orderPrintSetting;

    /**
     * 接单后延迟时长
     */
    private int delayShow;

    /**
     * 打印机纸张纹理
     */

    private int paperTexture;

    /**
     * 打印机列表
     */
    private List<Printer> printers;

    /**
     * 是否分配骑手给商家
     */
    private boolean riderAllotted;

    public int getAdvanceDeliveryTime() {
        return advanceDeliveryTime;
    }

    /**
     * Zero or negative minutes are not rejected here; the same holds for the order and big-order
     * variants below.
     */
    public void setAdvanceDeliveryTime(int advanceDeliveryTime) {
        this.advanceDeliveryTime = advanceDeliveryTime;
    }

    public int getAdvanceDeliveryTimeByOrder() {
        return advanceDeliveryTimeByOrder;
    }

    public void setAdvanceDeliveryTimeByOrder(int advanceDeliveryTimeByOrder) {
        this.advanceDeliveryTimeByOrder = advanceDeliveryTimeByOrder;
    }

    public int getAdvanceDeliveryTimeByBigOrder() {
        return advanceDeliveryTimeByBigOrder;
    }

    public void setAdvanceDeliveryTimeByBigOrder(int advanceDeliveryTimeByBigOrder) {
        this.advanceDeliveryTimeByBigOrder = advanceDeliveryTimeByBigOrder;
    }

    public boolean isPrintOrderTicketOnConfigTime() {
        return printOrderTicketOnConfigTime;
    }

    public void setPrintOrderTicketOnConfigTime(boolean printOrderTicketOnConfigTime) {
        this.printOrderTicketOnConfigTime = printOrderTicketOnConfigTime;
    }

    public boolean isLargeOrderPrintSetting() {
        return largeOrderPrintSetting;
    }

    public void setLargeOrderPrintSetting(boolean largeOrderPrintSetting) {
        this.largeOrderPrintSetting = largeOrderPrintSetting;
    }

    public boolean isCanAccountSet() {
        return canAccountSet;
    }

    public void setCanAccountSet(boolean canAccountSet) {
        this.canAccountSet = canAccountSet;
    }

    /**
     * 原生是否打印
     */
    private boolean orderImmediatePrint;

    /**
     * There is a getter but no setter in this class, so this stays null unless code outside the
     * shown setters assigns it.
     */
    private BrandPrintSetting brandPrintSetting;

    public boolean isOrderImmediatePrint() {
        return orderImmediatePrint;
    }

    public void setOrderImmediatePrint(boolean orderImmediatePrint) {
        this.orderImmediatePrint = orderImmediatePrint;
    }

    public boolean isRiderAllotted() {
        return riderAllotted;
    }

    public void setRiderAllotted(boolean riderAllotted) {
        this.riderAllotted = riderAllotted;
    }

    /**
     * May return null, so callers must check it before using the brand checks.
     */
    public BrandPrintSetting getBrandPrintSetting() {
        return brandPrintSetting;
    }

    public void setImmediatePrint(boolean immediatePrint) {
        this.immediatePrint = immediatePrint;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up in
     * this bean.
     */
    public void setOrderTipType(List<Integer> orderTipType) {
        this.orderTipType = orderTipType;
    }

    public void setOrderPrintSetting(boolean orderPrintSetting) {
        this.orderPrintSetting = orderPrintSetting;
    }

    public void setDelayShow(int delayShow) {
        this.delayShow = delayShow;
    }

    public void setPaperTexture(int paperTexture) {
        this.paperTexture = paperTexture;
    }

    /**
     * Keeps the given list itself, not a copy; passing null makes getPrinters return null.
     */
    public void setPrinters(List<Printer> printers) {
        this.printers = printers;
    }

    public boolean isImmediatePrint() {
        return immediatePrint;
    }

    public List<Integer> getOrderTipType() {
        return orderTipType;
    }

    public boolean isOrderPrintSetting() {
        return orderPrintSetting;
    }

    public int getDelayShow() {
        return delayShow;
    }

    /**
     * Returns the live list, so adding or removing printers through it changes this bean directly.
     */
    public List<Printer> getPrinters() {
        return printers;
    }

    public int getPaperTexture() {
        return paperTexture;
    }

    /**
     * Returns null until a list has been set.
     */
    public List<Integer> getCancelOrderPrintSetting() {
        return cancelOrderPrintSetting;
    }

    public void setCancelOrderPrintSetting(List<Integer> cancelOrderPrintSetting) {
        this.cancelOrderPrintSetting = cancelOrderPrintSetting;
    }

    /**
     * 是否有开启取消单打印厨房单/商家备货单/骑手配送票（屏蔽原生打印机）
     */
    private List<Integer> cancelOrderPrintSetting;

    /**
     * Writes this bean to a JSON string with JsonUitls, then parses that string back as a new
     * PrintSettingBean. The copy therefore holds whatever that round trip keeps.
     */
    public PrintSettingBean copyPrintSettingBean() {
        // PrintSettingBean.this is simply this bean here, because the method is not inside an
        // inner class.
        String json = JsonUitls.toJson(PrintSettingBean.this);
        return JsonUitls.json2Object(json, PrintSettingBean.class);
    }

    /**
     * Static nested, so a Printer can be created without an enclosing PrintSettingBean, unlike
     * BrandPrintSetting.
     */
    public static class Printer implements Serializable {

        /**
         * 打印机名字
         */
        private String name;

        /**
         * 打印机别名
         */
        private String aliasName;

        /**
         * 商品别名可打
         * 0 ，1 2 都可以打印
         */
        private int printProductsAliasName;

        /**
         * Five language codes are stored independently, one per stub kind: this one plus customer,
         * rider, separate and cup. None is derived from another.
         */
        public int getPrinterLanguage() {
            return printerLanguage;
        }

        public void setPrinterLanguage(int printerLanguage) {
            this.printerLanguage = printerLanguage;
        }

        /**
         * 第一小票打印
         */
        private int printerLanguage;

        public int getCustomerPrinterLanguage() {
            return customerPrinterLanguage;
        }

        public void setCustomerPrinterLanguage(int customerPrinterLanguage) {
            this.customerPrinterLanguage = customerPrinterLanguage;
        }

        public int getRiderPrinterLanguage() {
            return riderPrinterLanguage;
        }

        public void setRiderPrinterLanguage(int riderPrinterLanguage) {
            this.riderPrinterLanguage = riderPrinterLanguage;
        }

        public int getSeparatePrinterLanguage() {
            return separatePrinterLanguage;
        }

        public void setSeparatePrinterLanguage(int separatePrinterLanguage) {
            this.separatePrinterLanguage = separatePrinterLanguage;
        }

        /**
         * 第二顾客联打印
         */
        private int customerPrinterLanguage;
        /**
         * 第三骑手打印
         */
        private int riderPrinterLanguage;

        /**
         * 第四商家分单厨房单
         */
        private int separatePrinterLanguage;

        public int getCupPrinterLanguage() {
            return cupPrinterLanguage;
        }

        public void setCupPrinterLanguage(int cupPrinterLanguage) {
            this.cupPrinterLanguage = cupPrinterLanguage;
        }

        /**
         * 第五杯贴
         */
        private int cupPrinterLanguage;

        /**
         * 订单通知的打印及响铃设置
         */
        private List<NoticePrintSettings> noticePrintAndRingSettings;

        /**
         * Has no initializer, so this returns null rather than an empty list until it is set.
         */
        public List<NoticePrintSettings> getNoticePrintAndRingSettings() {
            return noticePrintAndRingSettings;
        }

        public void setNoticePrintAndRingSettings(List<NoticePrintSettings> noticePrintAndRingSettings) {
            this.noticePrintAndRingSettings = noticePrintAndRingSettings;
        }

        /**
         * 商品别名可打
         * 0 ，1 2 都可以打印
         */
        private int customerPrintProductsAliasName;


        /**
         * 商品别名可打
         * 0 ，1 2 都可以打印
         */
        private int riderPrintProductsAliasName;


        private int printerType;

        public int getPrinterType() {
            return printerType;
        }

        public void setPrinterType(int printerType) {
            this.printerType = printerType;
        }

        /**
         * The three alias-name codes (general, customer, rider) are separate fields with no
         * fallback between them, and each defaults to 0.
         */
        public int getCustomerPrintProductsAliasName() {
            return customerPrintProductsAliasName;
        }

        public int getRiderPrintProductsAliasName() {
            return riderPrintProductsAliasName;
        }

        public void setCustomerPrintProductsAliasName(int customerPrintProductsAliasName) {
            this.customerPrintProductsAliasName = customerPrintProductsAliasName;
        }

        public void setRiderPrintProductsAliasName(int riderPrintProductsAliasName) {
            this.riderPrintProductsAliasName = riderPrintProductsAliasName;
        }

        public int getPrintProductsAliasName() {
            return printProductsAliasName;
        }

        public void setPrintProductsAliasName(int printProductsAliasName) {
            this.printProductsAliasName = printProductsAliasName;
        }

        /**
         * 纸张宽度，单位：毫米
         */
        private int paperWidth = 56;

        /**
         * Defaults to 0, so a Printer that was never given an id reports 0.
         */
        private int id;

        /**
         * Starts as an empty list, as do businessType, printLabel and noPrintListChannel, so a new
         * Printer returns non-null lists. Their setters replace the reference and will also accept
         * null.
         */
        private List<Integer> printType = new ArrayList<>();

        /**
         * 第一小票打印份数
         */
        private int customerStubPrintNum;

        /**
         * 第二商家联打印份数
         */
        private int merchantStubPrintNum;

        /**
         * 第三骑手配送小票
         */
        private int riderStubPrintNum;
        /**
         * 此打印机打印的业务类型：
         * 1 ：外卖订单
         * 2 ：堂食订单
         * 3: 打包订单
         * 4: 店内自取订单
         * 5 : 预约订单
         * 6 : 自营/商城订单
         **/
        private List<Integer> businessType = new ArrayList<>();

        /**
         * 0 ; 全部打印
         * 1; 外卖平台打印
         * 2; 属于自营订单+外卖平台的
         */
        private int printMode;

        public List<Integer> getPrintLabel() {
            return printLabel;
        }

        public void setPrintLabel(List<Integer> printLabel) {
            this.printLabel = printLabel;
        }

        /**
         * 1.在外卖商家备货单下方打印纸张外 需要点击才能打印的标签
         */
        private List<Integer> printLabel = new ArrayList<>();

        /**
         * Holds strings rather than integer codes, so membership tests must compare String values.
         */
        private List<String> noPrintListChannel = new ArrayList<>();

        public List<String> getNoPrintListChannel() {
            return noPrintListChannel;
        }

        public void setNoPrintListChannel(List<String> noPrintListChannel) {
            this.noPrintListChannel = noPrintListChannel;
        }

        /**
         * Returns 56 for a Printer whose width was never set; setPaperWidth accepts any int,
         * including 0.
         */
        public int getPaperWidth() {
            return paperWidth;
        }

        public void setPaperWidth(int paperWidth) {
            this.paperWidth = paperWidth;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        /**
         * Returns the stored list itself, so adding or removing codes through it changes this
         * Printer.
         */
        public List<Integer> getPrintType() {
            return printType;
        }

        public void setPrintType(List<Integer> printType) {
            this.printType = printType;
        }

        public int getCustomerStubPrintNum() {
            return customerStubPrintNum;
        }

        public void setCustomerStubPrintNum(int customerStubPrintNum) {
            this.customerStubPrintNum = customerStubPrintNum;
        }

        public int getMerchantStubPrintNum() {
            return merchantStubPrintNum;
        }

        public void setMerchantStubPrintNum(int merchantStubPrintNum) {
            this.merchantStubPrintNum = merchantStubPrintNum;
        }

        public int getRiderStubPrintNum() {
            return riderStubPrintNum;
        }

        public void setRiderStubPrintNum(int riderStubPrintNum) {
            this.riderStubPrintNum = riderStubPrintNum;
        }

        public List<Integer> getBusinessType() {
            return businessType;
        }

        public void setBusinessType(List<Integer> businessType) {
            this.businessType = businessType;
        }

        public int getPrintMode() {
            return printMode;
        }

        public void setPrintMode(int printMode) {
            this.printMode = printMode;
        }
    }

    /**
     * A non-static inner class: an instance needs an enclosing PrintSettingBean (outer.new
     * BrandPrintSetting()), and Java serialization of it also writes that enclosing bean. It has
     * no setters, and nothing in the shown code assigns its fields, so they keep their defaults
     * unless filled from outside.
     */
    public class BrandPrintSetting implements Serializable {
        public List<Printer> getPrinterList() {
            return printerList;
        }

        public boolean isOrderPrintSetting() {
            return orderPrintSetting;
        }

        public boolean isOrderImmediatePrint() {
            return orderImmediatePrint;
        }

        /**
         * Reads this class's own delayShow, not the same-named field of PrintSettingBean. The same
         * applies to orderPrintSetting and orderImmediatePrint, and the two sets never affect each
         * other.
         */
        public int getDelayShow() {
            return delayShow;
        }

        public boolean isOpenStoreSetting() {
            return openStoreSetting;
        }

        public int getCustomerStubPrintNum() {
            return customerStubPrintNum;
        }

        public boolean isPrintMerchantStub() {
            return isPrintMerchantStub;
        }

        public boolean isPrintRiderStub() {
            return isPrintRiderStub;
        }

        public int getMerchantStubPrintNum() {
            return merchantStubPrintNum;
        }

        public int getRiderStubPrintNum() {
            return riderStubPrintNum;
        }

        /**
         * 打印机列表
         */
        private List<Printer> printerList;

        /**
         * 权限覆盖
         */
        private boolean orderPrintSetting;

        /**
         * 权限覆盖
         */
        private boolean orderImmediatePrint;

        /**
         * 权限覆盖
         */
        private int delayShow;

        /**
         * 是否开启门店打印设置
         */
        private boolean openStoreSetting;

        /**
         * 已开启的设置项
         */
        private List<Integer> openSettings;

        /**
         * 第一小票打印份数
         */
        private int customerStubPrintNum;

        /**
         * 第二商家打印
         */
        private boolean isPrintMerchantStub;
        /**
         * 第三骑手打印
         */
        private boolean isPrintRiderStub;
        /**
         * 第二商家打印份数
         */
        private int merchantStubPrintNum;

        /**
         * 第三骑手配送小票
         */
        private int riderStubPrintNum;

        /**
         * Null-safe: a null openSettings counts as not enabled. The literal is autoboxed to
         * Integer, so contains matches entries by value. For example, openSettings [3, 5] gives
         * true here and from isOpenSettingBookingOrder, but false from isOpenSettingCancelOrder.
         */
        public boolean isOpenSettingPrinter() {
            return openSettings != null && openSettings.contains(5);
        }

        /**
         * Same pattern as the check above, testing for code 3.
         */
        public boolean isOpenSettingBookingOrder() {
            return openSettings != null && openSettings.contains(3);
        }

        /**
         * Same pattern, testing for code 4.
         */
        public boolean isOpenSettingCancelOrder() {
            return openSettings != null && openSettings.contains(4);
        }
    }
}
