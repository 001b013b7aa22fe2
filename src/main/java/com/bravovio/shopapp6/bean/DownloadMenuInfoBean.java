/*
 * Describes one menu download task by its status and its brand, menu and store ids. As a
 * Parcelable, it can be passed between Android components.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu download task of a store, kept in SP by DownloadMenuInfoUtil. status 2: finished.
 */
public class DownloadMenuInfoBean implements Parcelable {
    private int status;
    private int brandId;
    private int menuId;
    private int storeId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four ints in a fixed order that the Parcel constructor reads back in the same
     * order. Because all four are ints, changing one side without the other silently swaps values,
     * for example putting brandId into status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.brandId);
        dest.writeInt(this.menuId);
        dest.writeInt(this.storeId);
    }

    /**
     * Used to build a task by hand before filling it through the setters.
     */
    public DownloadMenuInfoBean() {
    }

    protected DownloadMenuInfoBean(Parcel in) {
        this.status = in.readInt();
        this.brandId = in.readInt();
        this.menuId = in.readInt();
        this.storeId = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild the bean from a Parcel; newArray makes arrays
     * of it.
     */
    public static final Parcelable.Creator<DownloadMenuInfoBean> CREATOR = new Parcelable.Creator<DownloadMenuInfoBean>() {
        @Override
        public DownloadMenuInfoBean createFromParcel(Parcel source) {
            return new DownloadMenuInfoBean(source);
        }

        @Override
        public DownloadMenuInfoBean[] newArray(int size) {
            return new DownloadMenuInfoBean[size];
        }
    };
}
