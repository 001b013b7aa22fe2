/*
 * Mutable bean describing one horseman entry: identity and contact details, recommendation and
 * current-assignment flags, type, network and delivery status names, order counts, coordinates and
 * distance to the store. Each field is private and reached only through a plain getter and setter,
 * with no validation and no derived values, so whatever a caller or deserializer stores comes back
 * unchanged. Unset numbers read as 0 or 0.0, flags as false and strings as null.
 */
package com.bravovio.shopapp6.bean;

public class AvailableHorseBean {

    private int id;
    /**
     * Set and read through isRecommended and setRecommended; nothing in this class decides it, so
     * the value always comes from outside.
     */
    private boolean recommended;
    /**
     * The field name already starts with "is", so its accessors are isIsCurrentAssigned and
     * setIsCurrentAssigned, and JavaBeans introspection reads that pair as a property named
     * isCurrentAssigned.
     */
    private boolean isCurrentAssigned;
    private int horsemanType;
    private String number;
    private String horsemanName;
    private String horsemanPhone;
    private String netWorkStatusName;
    private String deliveryStatusName;
    /**
     * The order counts from here down are independent ints: remainAcceptOrderQuantity, for
     * example, is stored as given and is never computed from acceptOrderQuantity or the current
     * counts.
     */
    private int currentAssignOrdersQuantity;
    private int currentDeliveryOrdersQuantity;
    private int currentKeepOrdersQuantity;
    private int acceptOrderQuantity;
    private int remainAcceptOrderQuantity;
    private int completeOrderQuantity;
    /**
     * Position is held as a latitude and longitude pair of doubles, both 0.0 until set.
     */
    private double horsemanLat;
    private double horsemanLng;
    /**
     * Held as an int, so whoever calls setStoreDistance must round or truncate any fractional
     * distance first.
     */
    private int storeDistance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHorsemanType() {
        return horsemanType;
    }

    public void setHorsemanType(int horsemanType) {
        this.horsemanType = horsemanType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHorsemanName() {
        return horsemanName;
    }

    public void setHorsemanName(String horsemanName) {
        this.horsemanName = horsemanName;
    }

    public String getHorsemanPhone() {
        return horsemanPhone;
    }

    public void setHorsemanPhone(String horsemanPhone) {
        this.horsemanPhone = horsemanPhone;
    }

    public String getNetWorkStatusName() {
        return netWorkStatusName;
    }

    public void setNetWorkStatusName(String netWorkStatusName) {
        this.netWorkStatusName = netWorkStatusName;
    }

    public String getDeliveryStatusName() {
        return deliveryStatusName;
    }

    public void setDeliveryStatusName(String deliveryStatusName) {
        this.deliveryStatusName = deliveryStatusName;
    }

    public int getCurrentAssignOrdersQuantity() {
        return currentAssignOrdersQuantity;
    }

    public void setCurrentAssignOrdersQuantity(int currentAssignOrdersQuantity) {
        this.currentAssignOrdersQuantity = currentAssignOrdersQuantity;
    }

    public int getCurrentDeliveryOrdersQuantity() {
        return currentDeliveryOrdersQuantity;
    }

    public void setCurrentDeliveryOrdersQuantity(int currentDeliveryOrdersQuantity) {
        this.currentDeliveryOrdersQuantity = currentDeliveryOrdersQuantity;
    }

    public int getCurrentKeepOrdersQuantity() {
        return currentKeepOrdersQuantity;
    }

    public void setCurrentKeepOrdersQuantity(int currentKeepOrdersQuantity) {
        this.currentKeepOrdersQuantity = currentKeepOrdersQuantity;
    }

    public int getAcceptOrderQuantity() {
        return acceptOrderQuantity;
    }

    public void setAcceptOrderQuantity(int acceptOrderQuantity) {
        this.acceptOrderQuantity = acceptOrderQuantity;
    }

    public int getRemainAcceptOrderQuantity() {
        return remainAcceptOrderQuantity;
    }

    public void setRemainAcceptOrderQuantity(int remainAcceptOrderQuantity) {
        this.remainAcceptOrderQuantity = remainAcceptOrderQuantity;
    }

    public int getCompleteOrderQuantity() {
        return completeOrderQuantity;
    }

    public void setCompleteOrderQuantity(int completeOrderQuantity) {
        this.completeOrderQuantity = completeOrderQuantity;
    }

    public double getHorsemanLat() {
        return horsemanLat;
    }

    public void setHorsemanLat(double horsemanLat) {
        this.horsemanLat = horsemanLat;
    }

    public double getHorsemanLng() {
        return horsemanLng;
    }

    public void setHorsemanLng(double horsemanLng) {
        this.horsemanLng = horsemanLng;
    }

    public int getStoreDistance() {
        return storeDistance;
    }

    public void setStoreDistance(int storeDistance) {
        this.storeDistance = storeDistance;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    /**
     * Getter for the isCurrentAssigned field; renaming it would change the property name that
     * introspection-based tools report.
     */
    public boolean isIsCurrentAssigned() {
        return isCurrentAssigned;
    }

    public void setIsCurrentAssigned(boolean isCurrentAssigned) {
        this.isCurrentAssigned = isCurrentAssigned;
    }
}
