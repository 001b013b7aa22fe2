/*
 * Read-only record of one reply to a message, with its text, operator name and creation time, held
 * in MessageList's reply list and exposed through getters only.
 */
package com.bravovio.shopapp6.bean;

import java.io.Serializable;

public class MessageListReply implements Serializable {
    private static final long serialVersionUID = -2305860082526683643L;

    private String replyText;
    private String operaterName;
    private String createTime;

    public String getReplyText() {
        return replyText;
    }

    public String getOperaterName() {
        return operaterName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
