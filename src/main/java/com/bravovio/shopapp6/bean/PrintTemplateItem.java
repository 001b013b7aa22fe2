/*
 * Holds the settings for one line of a print template: label text in three language variants, font
 * size, weight and alignment, visibility and rename flags, and many integer type codes. Query
 * methods turn those codes into yes/no answers, and several treat a null list or a zero number as
 * "show" or "accept all". The QR and code-type checks read the nested QRcodeType object when it is
 * present and fall back to the flat codeType field only when it is null. Only size, bold,
 * textAlign, phoneType and name have public setters. An item can nest child items of the same
 * class in printTitleData.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.annotations.MultiLanguage;

import java.util.List;

public class PrintTemplateItem {
    /**
     * isTitle #标题
     * key # 与printTemplateEnum里面对应字段保持一致
     * name #key对应的label
     * isReName #用于标识是否需要打印，以及是否有别名，2为不打印
     * reName #别名
     * isLogo #当key是Logo时候才判断，为显示logo和店铺名的判断,等于0和1都是要打印
     * imgUrl logo的图片网络地址
     */
    private boolean isTitle;
    private String key;
    private String name;
    private String nameEn;
    private String nameTw;
    /**
     * Font size; isBigSize counts anything above 14 as big, so 16 is big and 14 is not.
     */
    private int size;
    /**
     * Every value except 2 counts as bold in isBold, including the unset default 0.
     */
    private int bold;
    private String textAlign;
    private int isReName;
    private String reName;
    private String reNameEn;
    private String reNameTw;
    private boolean isShowSelfType;
    private int isLogo;
    private int undertaker;
    private String imgUrl;
    private int phoneType;
    /**
     * Selects how the order number is drawn: 2 is a QR code, 3 a bar code, and any other value
     * neither.
     */
    private int orderNumType;
    private int meituanNumType;
    /**
     * When set, this object decides isCustomizeQRCODE and all four code-type checks, and codeType
     * is then ignored.
     */
    private QRcodeType qrCodeType;
    /**
     * Null shows both counts; otherwise 1 turns on the group count and 2 the sub count, so an
     * empty list shows neither.
     */
    private List<Integer> quantityShow;
    /**
     * Zero, the unset default, is reported as 1 by getShowTotalNum.
     */
    private int quantityTotalShow;
    private List<Integer> boldType;
    private Integer proNamePrefix;
    private int proNumPrefix;
    /**
     * Client filter for isContainFromType; null or empty accepts every client type.
     */
    private List<Integer> selectClient;
    /**
     * Member-level filter for isContainMemberLevel; null or empty accepts every level.
     */
    private List<Integer> selectMemberLevel;
    private boolean PrivacyNumber;
    /**
     * Only the value 2 means the service fee is included.
     */
    private int isServiceFee;
    private boolean showUpc;
    private boolean isPrintAnonymousInfo;
    /**
     * Checked for the exact strings "top" and "bottom" to decide the separator lines.
     */
    private List<String> lineae;
    private boolean classifyPrint;
    private boolean hideMoney;
    /**
     * Only 2 marks a food box code; isContainFromType takes its own parameter of this name and
     * does not read this field.
     */
    private int fromType;
    private int qrcodeSize;// 二维码尺寸，2：默认的四分之三，3：默认的一半，其余为默认大小
    /**
     * Fallback code used only when qrCodeType is null: 1, 2, 3 and 4 each select one of the four
     * code-type checks, and other values select none.
     */
    private int codeType;
    private boolean hideSubtotal;
    private boolean isPrintNewCustomer;
    private boolean isPrintFavorite;
    // 子项
    private List<PrintTemplateItem> printTitleData;
    /**
     * Base for getQrcodeSize: 380 at full size, 285 at three quarters (380 * 3 / 4) and 190 at
     * half.
     */
    private static int DEFAULT_QRCODE_SIZE = 380;

    private int keyType;//命令列样式，4：title标题

    /**
     * Type 2 marks a customised QR code; with type 1, fixedData picks which of the four code types
     * applies.
     */
    public static class QRcodeType {
        private int type;
        private List<Integer> customizedData;
        private int fixedData;

        public int getType() {
            return type;
        }

        public List<Integer> getCustomizedData() {
            return customizedData;
        }

        public int getFixedData() {
            return fixedData;
        }
    }

    public boolean isShowSelfType() {
        return isShowSelfType;
    }

    public boolean isPrintAnonymousInfo() {
        return isPrintAnonymousInfo;
    }

    public boolean isCustomizeQRCODE() {
        // Checks for null first, so an item without a QR setting is never customised.
        return getQrCodeType() != null && getQrCodeType().getType() == 2;
    }

    public QRcodeType getQrCodeType() {
        return qrCodeType;
    }

    public boolean isFoodBoxCode() {
        return fromType == 2;
    }

    /**
     * Null means the count is shown; an empty list, or one without 1, hides it, so [2] hides this
     * count but shows the sub count.
     */
    public boolean isShowProductGroupCount() {
        if (quantityShow == null) {
            return true;
        }
        if (quantityShow.contains(1)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as the group count, keyed on 2: [1] hides the sub count, and null shows it.
     */
    public boolean isShowProductGroupSubCount() {
        if (quantityShow == null) {
            return true;
        }
        if (quantityShow.contains(2)) {
            return true;
        }
        return false;
    }

    /**
     * Maps the unset 0 to 1, so 0 gives 1 and 3 gives 3.
     */
    public int getShowTotalNum() {
        if (quantityTotalShow == 0) {
            return 1;
        }
        return quantityTotalShow;
    }

    public List<Integer> getBoldType() {
        return boldType;
    }


    public Integer getProNamePrefix() {
        return proNamePrefix;
    }

    public int getProNumPrefix() {
        return proNumPrefix;
    }

    /**
     * An unset or empty filter accepts any client type; otherwise the argument must appear in
     * selectClient.
     */
    public boolean isContainFromType(Integer fromType) {
        if (selectClient == null || selectClient.isEmpty()) {
            return true;
        }
        return selectClient.contains(fromType);
    }

    /**
     * Same accept-all rule as the client filter, applied to member levels.
     */
    public boolean isContainMemberLevel(Integer memberLevel) {
        if (selectMemberLevel == null || selectMemberLevel.isEmpty()) {
            return true;
        }
        return selectMemberLevel.contains(memberLevel);
    }

    public boolean isPrivacyNumber() {
        return PrivacyNumber;
    }

    public boolean isShowUpc() {
        return showUpc;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }


    public boolean isTitle() {
        return isTitle;
    }

    public boolean isHideSubtotal() {
        return hideSubtotal;
    }

    public List<PrintTemplateItem> getPrintTitleData() {
        return printTitleData;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setBold(int bold) {
        this.bold = bold;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public boolean isShowTitle() {
        return keyType == 4;
    }

    public boolean isPrintNewCustomer() {
        return isPrintNewCustomer;
    }

    public boolean isPrintFavorite() {
        return isPrintFavorite;
    }

    public boolean isHideMoney() {
        return hideMoney;
    }

    public boolean isClassifyPrint() {
        return classifyPrint;
    }

    public boolean isQRCode() {
        return orderNumType == 2;
    }

    public boolean isBarCode() {
        return orderNumType == 3;
    }

    /**
     * With qrCodeType set, only type 1 consults fixedData, and any other type returns false; for
     * example {type 1, fixedData 1} gives true, and so does a null qrCodeType with codeType 1.
     */
    public boolean isPayCodeType() {
        if (getQrCodeType() == null) {
            return codeType == 1;
        } else {
            if (getQrCodeType().getType() == 1) {
                return getQrCodeType().getFixedData() == 1;
            }
        }
        return false;
    }
    /**
     * Same pattern as the pay-code check, keyed on the value 2.
     */
    public boolean isShunFengCodeType() {
        if (getQrCodeType() == null) {
            return codeType == 2;
        } else {
            if (getQrCodeType().getType() == 1) {
                return getQrCodeType().getFixedData() == 2;
            }
        }
        return false;
    }

    /**
     * Same pattern, keyed on the value 4.
     */
    public boolean isAppraisalCodeType() {
        if (getQrCodeType() == null) {
            return codeType == 4;
        } else {
            if (getQrCodeType().getType() == 1) {
                return getQrCodeType().getFixedData() == 4;
            }
        }
        return false;
    }
    /**
     * Same pattern, keyed on the value 3.
     */
    public boolean isInvoiceCodeType() {
        if (getQrCodeType() == null) {
            return codeType == 3;
        } else {
            if (getQrCodeType().getType() == 1) {
                return getQrCodeType().getFixedData() == 3;
            }
        }
        return false;
    }

    public boolean isContainServiceFee() {
        return isServiceFee == 2;
    }

    /**
     * Only the value 2 in undertaker yields true.
     */
    public boolean isStroeTakeDiscount() {
        return undertaker == 2;
    }

    /**
     * Both 0 and 1 count, so an unset item counts as showing the logo and store name; any other
     * value does not.
     */
    public boolean isLogo() {
        return isLogo == 1 || isLogo == 0;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getSize() {
        return size;
    }

    public int getBold() {
        return bold;
    }



    /**
     * Only code 2 counts as a QR code here.
     */
    public boolean isMeituanQRCode() {
        return meituanNumType == 2;
    }

    @MultiLanguage
    public void setName(String name) {
        this.name = name;
    }

    @MultiLanguage
    public String getName() {
        return name;
    }

    private String getNameEn() {
        return nameEn;
    }

    private String getNameTw() {
        return nameTw;
    }
    private String getReNameEn() {
        return reNameEn;
    }

    private String getReNameTw() {
        return reNameTw;
    }

    private void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    private void setNameTw(String nameTw) {
        this.nameTw = nameTw;
    }
    @MultiLanguage
    public String getReName() {
        return reName;
    }

    public int getIsReName() {
        return isReName;
    }

    /**
     * Any value but 2 means the line is printed, including the default 0.
     */
    public boolean isReName() {
        return isReName != 2;
    }

    public boolean isBold() {
        return bold != 2;
    }

    public boolean isBigSize() {
        return size > 14;
    }

    public boolean isTopLine() {
        return lineae != null && lineae.contains("top");
    }

    public boolean isBottomLine() {
        return lineae != null && lineae.contains("bottom");
    }

    public String getTextAlign() {
        return textAlign;
    }

    public String getKey() {
        return key;
    }

    /**
     * Maps 3 to half size (190) and 2 to three quarters (285); every other value, including 0,
     * gives 380.
     */
    public int getQrcodeSize() {
        if (qrcodeSize == 3) {
            return DEFAULT_QRCODE_SIZE/2;
        } else if (qrcodeSize == 2) {
            return DEFAULT_QRCODE_SIZE * 3 / 4;
        }
        return DEFAULT_QRCODE_SIZE;
    }
}
