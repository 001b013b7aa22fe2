/*
 * Wraps a brand's preset busy reasons as a list of name entries. The list has no default, so it
 * stays null until it is filled.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Preset busy reasons of a brand (getBusyReasonByBrandId).
 */
public class BusyReasonBean {
    private List<ReasonEntity> busyReason;

    public List<ReasonEntity> getBusyReason() {
        return busyReason;
    }

    public static class ReasonEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
