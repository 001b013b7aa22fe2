/*
 * Settlement figures for one rider: counts of offline-paid and completed orders with their
 * amounts, plus an optional total. The class holds plain fields with getters and setters and
 * derives no values.
 */
package com.bravovio.shopapp6.bean;

public class HorseSettleBean {

    /**
     * horsemanId : 2338
     * horsemanName : rider001
     * underlinePayCount : 1
     * underlinePayAmount : 101
     * completeCount : 2
     * completeAmount : 2000
     */

    private int horsemanId;
    private String horsemanName;
    private int underlinePayCount;
    private double underlinePayAmount;
    private int completeCount;
    private double completeAmount;
    /**
     * A boxed Double, unlike the other amounts, so it can be null. The primitive numeric fields
     * default to 0.
     */
    private Double totalAmount;

    public int getHorsemanId() {
        return horsemanId;
    }

    public void setHorsemanId(int horsemanId) {
        this.horsemanId = horsemanId;
    }

    public String getHorsemanName() {
        return horsemanName;
    }

    public void setHorsemanName(String horsemanName) {
        this.horsemanName = horsemanName;
    }

    public int getUnderlinePayCount() {
        return underlinePayCount;
    }

    public void setUnderlinePayCount(int underlinePayCount) {
        this.underlinePayCount = underlinePayCount;
    }

    public double getUnderlinePayAmount() {
        return underlinePayAmount;
    }

    public void setUnderlinePayAmount(double underlinePayAmount) {
        this.underlinePayAmount = underlinePayAmount;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public double getCompleteAmount() {
        return completeAmount;
    }

    public void setCompleteAmount(double completeAmount) {
        this.completeAmount = completeAmount;
    }

    /**
     * Returns the boxed value. Assigning a null result to a double throws NullPointerException, so
     * check for null first.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
