/*
 * Version check body that sends the app type and the current build number. channelType defaults to
 * 1 and is the only private field, so it changes only through setChannelType.
 */
package com.bravovio.shopapp6.bean.request;

public class UpdateVersionReqBean {

    public int appType;
    public int curBuildNum;
    private int channelType = 1;//1:正式版 2:测试版

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCurBuildNum() {
        return curBuildNum;
    }

    public void setCurBuildNum(int curBuildNum) {
        this.curBuildNum = curBuildNum;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
