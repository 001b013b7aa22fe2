/*
 * Result of a menu binding check: the bindDefault and needNotic flags, each behind a plain getter
 * and setter and both false until set.
 */
package com.bravovio.shopapp6.bean;

public class CheckBindMenuBean {

    private boolean bindDefault;
    private boolean needNotic;

    public boolean isBindDefault() {
        return bindDefault;
    }

    public void setBindDefault(boolean bindDefault) {
        this.bindDefault = bindDefault;
    }

    public boolean isNeedNotic() {
        return needNotic;
    }

    public void setNeedNotic(boolean needNotic) {
        this.needNotic = needNotic;
    }
}
