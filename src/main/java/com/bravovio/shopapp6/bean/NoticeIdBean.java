/*
 * Mutable public-field holder naming a notice by its id, its store id and its message type.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class NoticeIdBean implements Serializable {
    public long noticeId;//通知id
    public long storeId;//门店id

    /**
     * 消息类型  1:门店通知;2:新公告
     */
    public int type;
}
