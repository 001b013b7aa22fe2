package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * One page of notices (getNoticeMessages).
 */
public class NoticeMessagesBean {
    /**
     * Null until set.
     */
    private List<CallCenterIMBean> rows;

    public List<CallCenterIMBean> getRows() {
        return rows;
    }
}
