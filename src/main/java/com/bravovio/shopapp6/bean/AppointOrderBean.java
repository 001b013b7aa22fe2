/*
 * Appointment-order settings added to a ResultBean response: show and print switches, lead time in
 * minutes, and the list of selectable order sources.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class AppointOrderBean extends ResultBean{

    private static final long serialVersionUID = 4267894323273232144L;

    /** 预约单显示开关,1 显示,2 不显示 */
    public byte appointOrderTimingShow;

    /** 预约单打印开关,0 开 1 关 */
    public byte appointOrderTimingPrint;

    /** 预约单提前时间,单位 分钟 */
    public int appointOrderTimingTime;

    public String fromType;

    public List<AppointOrderFromType> appointOrderFromType;
}
