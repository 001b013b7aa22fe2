/*
 * Holds a horseman settlement search and travels between screens as a Parcelable. The times are
 * kept twice: the startTimeStr and endTimeStr pair can be read back, while startTime and endTime
 * are write-only. writeToParcel and the Parcel constructor must handle all seven fields in the
 * same order, or values end up in the wrong fields.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Horseman settlement search (DMS horsemanSummaryListByBoms6), passable between screens.
 */
public class HorseSettleReqBean implements Parcelable {
    /**
     * DMS store ids to search, per the inline note.
     */
    private List<Integer> storeIds; //DMS门店ID集合
    private String storeNameStr;
    private String startTimeStr;
    private String endTimeStr;
    private String startTime;
    private String endTime;
    private String horsemanName;

    public List<Integer> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
    }

    public String getStoreNameStr() {
        return storeNameStr;
    }

    public void setStoreNameStr(String storeNameStr) {
        this.storeNameStr = storeNameStr;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHorsemanName() {
        return horsemanName;
    }

    public void setHorsemanName(String horsemanName) {
        this.horsemanName = horsemanName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order in the Parcel constructor, so a new field must be
        // added at the same position in both.
        dest.writeList(this.storeIds);
        dest.writeString(this.storeNameStr);
        dest.writeString(this.startTimeStr);
        dest.writeString(this.endTimeStr);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.horsemanName);
    }

    public HorseSettleReqBean() {
    }

    protected HorseSettleReqBean(Parcel in) {
        // A fresh list is made first, because readList adds into the list it is given.
        this.storeIds = new ArrayList<Integer>();
        // Integer's class loader is enough because the list holds only boxed ints.
        in.readList(this.storeIds, Integer.class.getClassLoader());
        this.storeNameStr = in.readString();
        this.startTimeStr = in.readString();
        this.endTimeStr = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.horsemanName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the bean from a parcel, for example
     * when it is taken from an Intent extra.
     */
    public static final Parcelable.Creator<HorseSettleReqBean> CREATOR = new Parcelable.Creator<HorseSettleReqBean>() {
        @Override
        public HorseSettleReqBean createFromParcel(Parcel source) {
            return new HorseSettleReqBean(source);
        }

        @Override
        public HorseSettleReqBean[] newArray(int size) {
            // Only sizes the array; every slot stays null.
            return new HorseSettleReqBean[size];
        }
    };
}
