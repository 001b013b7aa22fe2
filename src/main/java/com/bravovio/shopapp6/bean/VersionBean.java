/*
 * Read-only result of an update check; both flags default to false, so a missing answer reads as
 * no update and no forced update.
 */
package com.bravovio.shopapp6.bean;

/**
 * Result of the update check (checkAppVersion).
 */
public class VersionBean {
    private boolean haveUpdateVersion;
    private boolean needMandatoryUpdate;
    private String downloadUrl;
    private String updateContent;

    public boolean isHaveUpdateVersion() {
        return haveUpdateVersion;
    }

    public boolean isNeedMandatoryUpdate() {
        return needMandatoryUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }
}
