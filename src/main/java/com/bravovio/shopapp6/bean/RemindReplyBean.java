/*
 * Holds a brand's reply phrases as named classes, each with its own list of phrase entries; only a
 * class's check flag can be changed here.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Canned reply phrases of a brand, by class (getReminderReplyByBrandId).
 */
public class RemindReplyBean {
    private List<ReminderReplyClassify> replyClassifyList;

    public List<ReminderReplyClassify> getReplyClassifyList() {
        return replyClassifyList;
    }

    public static class ReminderReplyClassify {
        private String name;
        /**
         * Defaults to false; setting it on one class does not clear it on the others.
         */
        private boolean check;
        private List<ReminderReplyContent> replyContentList;

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<ReminderReplyContent> getReplyContentList() {
            return replyContentList;
        }
    }

    public static class ReminderReplyContent {
        private String name;

        public String getName() {
            return name;
        }
    }
}
