package com.bravovio.shopapp6.bean.request;

/**
 * Reply to a reminder or complaint (orderWarningReply).
 */
public class ReplyMessageReqBean {
    private int wid;
    /**
     * Sent as given. The bean does not check for empty text.
     */
    private String replyText;

    public void setWid(int wid) {
        this.wid = wid;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }
}
