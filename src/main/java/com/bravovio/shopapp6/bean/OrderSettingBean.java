/*
 * Holds a merchant's order-handling settings: switches for automatic accept, prepare, send and
 * finish, each paired with a delay, plus voice, large-amount, timeout, unsent-order reminder and
 * notice-ring options. Almost every field has a getter and setter that just store or return it.
 * Nothing here links a switch to its delay or checks any range. copyOrderSettingBean makes a copy
 * by serialising to JSON and parsing the text back.
 */
package com.bravovio.shopapp6.bean;

import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.List;

//订单推送
public class OrderSettingBean {
    //新订单播报
    private int settingId;
    private int aid;
    /**
     * Each auto switch (autoAccept, autoPrepare, autoSend, autoFinish) has a matching int delay
     * right after it. The pairs are stored independently, so a delay is kept even while its switch
     * is off.
     */
    private boolean autoAccept;
    /**
     * The misspelled name also appears in getAccpetTime/setAccpetTime; negative values are not
     * rejected here.
     */
    private int accpetTime;//秒
    private boolean autoPrepare;
    private int prepareTime;//秒
    private boolean autoSend;
    private int sendTime;//秒
    private boolean autoFinish;
    private int finishTime;//秒
    //语音播报
    private int voiceTime;// 0 自动接单>0[0接单，1派送，2完成] 秒
    private boolean bigMoneyTip;
    /**
     * Threshold kept alongside bigMoneyTip; it is a float, so cent amounts may not be stored
     * exactly, and no comparison against an order total happens in this class.
     */
    private float overMoney;//大额订单
    //商家消息
    private boolean merchantAccount;
    //键盘输入
    private boolean keypadInput;
    //是否显示预计配送费
    private boolean showEstimatedDeliveryFee;
    private boolean oneRiderCompanySecondReminder;
    private int overtPart;//超时时长
    private boolean bigPartTip;//配送时长


    /**
     * A boolean switch despite the Time in its name; it is read through isPrepareFinishTime.
     */
    private boolean prepareFinishTime;
    //出餐设置
    private int prepareMealTimeoutSetting;
    /**
     * Stored independently of the int prepareMealTimeoutSetting above; nothing here ties the
     * reminder flag to that value.
     */
    private boolean prepareMealTimeoutReminder;

    //未送出提醒
    private boolean unSendRemind;//是否开启未送出提醒

    /**
     * The second-rider delay below is named secondUnSendRiderTime, with a different word order
     * from firstRiderUnSendTime; its accessors follow that exact spelling.
     */
    private int firstRiderUnSendTime;
    private boolean firstRiderRemind;
    private int secondUnSendRiderTime;
    private boolean secondRiderRemind;
    /**
     * noticeRingSettings and supportNotifyRingSetting have getters but no setters, so they stay at
     * whatever was put into the fields, null and false by default.
     */
    private List<NoticeRingSetting> noticeRingSettings;
    private boolean supportNotifyRingSetting;

    public boolean isSupportNotifyRingSetting() {
        return supportNotifyRingSetting;
    }

    public List<NoticeRingSetting> getNoticeRingSettings() {
        return noticeRingSettings;
    }

    public boolean isPrepareMealTimeoutReminder() {
        return prepareMealTimeoutReminder;
    }

    public void setPrepareMealTimeoutReminder(boolean prepareMealTimeoutReminder) {
        this.prepareMealTimeoutReminder = prepareMealTimeoutReminder;
    }

    public int getPrepareMealTimeoutSetting() {
        return prepareMealTimeoutSetting;
    }

    public void setPrepareMealTimeoutSetting(int prepareMealTimeoutSetting) {
        this.prepareMealTimeoutSetting = prepareMealTimeoutSetting;
    }

    public boolean isUnSendRemind() {
        return unSendRemind;
    }

    public void setUnSendRemind(boolean unSendRemind) {
        this.unSendRemind = unSendRemind;
    }

    public boolean isFirstRiderRemind() {
        return firstRiderRemind;
    }

    public void setFirstRiderRemind(boolean firstRiderRemind) {
        this.firstRiderRemind = firstRiderRemind;
    }

    public int getFirstRiderUnSendTime() {
        return firstRiderUnSendTime;
    }

    public void setFirstRiderUnSendTime(int firstRiderUnSendTime) {
        this.firstRiderUnSendTime = firstRiderUnSendTime;
    }

    public boolean isSecondRiderRemind() {
        return secondRiderRemind;
    }

    public void setSecondRiderRemind(boolean secondRiderRemind) {
        this.secondRiderRemind = secondRiderRemind;
    }

    public int getSecondUnSendRiderTime() {
        return secondUnSendRiderTime;
    }

    public void setSecondUnSendRiderTime(int secondUnSendRiderTime) {
        this.secondUnSendRiderTime = secondUnSendRiderTime;
    }

    public boolean isPrepareFinishTime() {
        return prepareFinishTime;
    }

    public void setPrepareFinishTime(boolean prepareFinishTime) {
        this.prepareFinishTime = prepareFinishTime;
    }

    public void setBigPartTip(boolean bigPartTip) {
        this.bigPartTip = bigPartTip;
    }

    public void setOvertPart(int overtPart) {
        this.overtPart = overtPart;
    }

    public boolean isBigPartTip() {
        return bigPartTip;
    }

    public int getOvertPart() {
        return overtPart;
    }

    /**
     * Writes this object to JSON with JsonUitls.toJson and parses that text back into a new
     * OrderSettingBean. The copy is therefore rebuilt from text rather than sharing this
     * instance's fields.
     */
    public OrderSettingBean copyOrderSettingBean(){
        String json = JsonUitls.toJson(this);
        return JsonUitls.json2Object(json,OrderSettingBean.class);
    }

    public int getSettingId() {
        return settingId;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public void setAutoAccept(boolean autoAccept) {
        this.autoAccept = autoAccept;
    }

    public int getAccpetTime() {
        return accpetTime;
    }

    public void setAccpetTime(int accpetTime) {
        this.accpetTime = accpetTime;
    }

    public boolean isAutoPrepare() {
        return autoPrepare;
    }

    public void setAutoPrepare(boolean autoPrepare) {
        this.autoPrepare = autoPrepare;
    }

    public int getPrepareTime() {
        return prepareTime;
    }

    public void setPrepareTime(int prepareTime) {
        this.prepareTime = prepareTime;
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    public void setAutoSend(boolean autoSend) {
        this.autoSend = autoSend;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void setSendTime(int sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isAutoFinish() {
        return autoFinish;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isBigMoneyTip() {
        return bigMoneyTip;
    }

    public void setBigMoneyTip(boolean bigMoneyTip) {
        this.bigMoneyTip = bigMoneyTip;
    }

    public float getOverMoney() {
        return overMoney;
    }

    public void setOverMoney(float overMoney) {
        this.overMoney = overMoney;
    }


    public boolean isMerchantAccount() {
        return merchantAccount;
    }

    public void setMerchantAccount(boolean merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public boolean isKeypadInput() {
        return keypadInput;
    }

    public void setKeypadInput(boolean keypadInput) {
        this.keypadInput = keypadInput;
    }

    public boolean isShowEstimatedDeliveryFee() {
        return showEstimatedDeliveryFee;
    }

    public void setShowEstimatedDeliveryFee(boolean showEstimatedDeliveryFee) {
        this.showEstimatedDeliveryFee = showEstimatedDeliveryFee;
    }

    public boolean isOneRiderCompanySecondReminder() {
        return oneRiderCompanySecondReminder;
    }

    public void setOneRiderCompanySecondReminder(boolean oneRiderCompanySecondReminder) {
        this.oneRiderCompanySecondReminder = oneRiderCompanySecondReminder;
    }
}
