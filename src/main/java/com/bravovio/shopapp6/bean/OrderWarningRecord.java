/*
 * One warning entry on an order: its text, time, operator and operation type. It also holds a list
 * of ReplyBean replies, each with its own text, replier and time. Every value is read-only through
 * getters.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;
import java.util.List;

public class OrderWarningRecord implements Serializable {

    private String text;
    private String createTime;
    private String operatorName;
    private int operationType;
    /**
     * Null until assigned; getReplyList returns the list itself, not a copy.
     */
    private List<ReplyBean> replyList;

    public String getText() {
        return text;
    }

    public List<ReplyBean> getReplyList() {
        return replyList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getOperationType() {
        return operationType;
    }

    /**
     * ReplyBean is an inner, non-static class, so each instance holds a reference to its enclosing
     * OrderWarningRecord and needs one to be created.
     */
    public class ReplyBean implements Serializable {
        public String getReplyText() {
            return replyText;
        }

        private String replyText;

        public String getOperatorName() {
            return operatorName;
        }

        /**
         * 回复人名称
         */
        private String operatorName;

        public String getCreateTime() {
            return createTime;
        }

        /**
         * 回复时间
         */
        private String createTime;
    }
}
