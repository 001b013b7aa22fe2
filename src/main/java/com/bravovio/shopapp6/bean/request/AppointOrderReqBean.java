/*
 * Token request for pre-orders: fromType picks the query kind, and byte fields toggle timed show
 * and timed print.
 */
package com.bravovio.shopapp6.bean.request;

public class AppointOrderReqBean extends TokenReqBean {
    /**
     * 查询类型：providerTime-时间预点，alreadyCount-已预点数量
     */
    public String fromType;
    public int appointOrderTimingTime;//预点单定时时间
    public byte appointOrderTimingShow;//	预点单到点显示
    public byte appointOrderTimingPrint;//	预点单定时打印
}
