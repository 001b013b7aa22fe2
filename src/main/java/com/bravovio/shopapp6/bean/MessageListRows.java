/*
 * Wrapper around a list of MessageList rows; getRows returns null until setRows assigns a list.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class MessageListRows {

    private List<MessageList> rows;

    public List<MessageList> getRows() {
        return rows;
    }

    public void setRows(List<MessageList> rows) {
        this.rows = rows;
    }
}
