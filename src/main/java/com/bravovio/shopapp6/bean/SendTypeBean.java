/*
 * Serializable option that pairs a display name and a send type code with a selected flag.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class SendTypeBean implements Serializable {
    private static final long serialVersionUID = 7947076211167234565L;
    public String name;
    public int sendType;
    public boolean isSelected;
}
