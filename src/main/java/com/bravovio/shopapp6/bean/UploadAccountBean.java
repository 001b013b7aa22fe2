/*
 * Holds upload account settings: key id and secret, bucket, region, target path and temp path, all
 * readable only through getters. toString joins every field into one line, quoting each value.
 */
package com.bravovio.shopapp6.bean;

public class UploadAccountBean {

    private String tmpPath;
    private String accessKeySecret;
    private String path;
    private String region;
    private String accessKeyId;
    private String bucket;

    public String getTmpPath() {
        return this.tmpPath;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }

    public String getPath() {
        return this.path;
    }

    public String getRegion() {
        return this.region;
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public String getBucket() {
        return this.bucket;
    }

    /**
     * The output includes accessKeyId and accessKeySecret as stored, and a null field prints as
     * the word null, for example tmpPath='null'.
     */
    @Override
    public String toString() {
        return "UploadAccountBean{" +
                "tmpPath='" + tmpPath + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", path='" + path + '\'' +
                ", region='" + region + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", bucket='" + bucket + '\'' +
                '}';
    }
}
