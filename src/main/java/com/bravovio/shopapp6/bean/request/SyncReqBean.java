/*
 * Holds a search over third-party sync records and travels between screens as a Parcelable. It
 * keeps paging, the store, product ids, result and channel filters, two pairs of times and a list
 * of sync types, and only the page, result, channel and the two Str times can be read back.
 * writeToParcel and the Parcel constructor handle all eleven fields in one shared order, with both
 * lists written by writeList and read into fresh ArrayLists.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Third-party sync record search (getSyncThreeHisList), passable between screens.
 */
public class SyncReqBean implements Parcelable {
    private int pageNow;
    private int pageSize;
    private List<Integer> pidList;
    private int storeId;
    /**
     * 0 selects all results, per the inline note; other codes are not named here.
     */
    private int syncRS; //同步结果, 0 全部
    private int channel;
    private String startTimeStr;
    private String endTimeStr;
    /**
     * startTime and endTime are write-only, unlike the readable startTimeStr and endTimeStr pair.
     */
    private String startTime;
    private String endTime;
    private List<Integer> syncTypeList;

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPidList(List<Integer> pidList) {
        this.pidList = pidList;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getSyncRS() {
        return syncRS;
    }

    public void setSyncRS(int syncRS) {
        this.syncRS = syncRS;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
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

    public void setSyncTypeList(List<Integer> syncTypeList) {
        this.syncTypeList = syncTypeList;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints, strings and lists share one stream, so each field must be read back with the
        // matching call at the same position; for example, the third item is pidList and is read
        // with readList.
        dest.writeInt(this.pageNow);
        dest.writeInt(this.pageSize);
        dest.writeList(this.pidList);
        dest.writeInt(this.storeId);
        dest.writeInt(this.syncRS);
        dest.writeInt(this.channel);
        dest.writeString(this.startTimeStr);
        dest.writeString(this.endTimeStr);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeList(this.syncTypeList);
    }

    public SyncReqBean() {
    }

    protected SyncReqBean(Parcel in) {
        this.pageNow = in.readInt();
        this.pageSize = in.readInt();
        // readList adds into the list it is given, so a new ArrayList is made first; syncTypeList
        // below gets the same treatment.
        this.pidList = new ArrayList<Integer>();
        in.readList(this.pidList, Integer.class.getClassLoader());
        this.storeId = in.readInt();
        this.syncRS = in.readInt();
        this.channel = in.readInt();
        this.startTimeStr = in.readString();
        this.endTimeStr = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.syncTypeList = new ArrayList<Integer>();
        // Integer's class loader is enough because both lists hold only boxed ints.
        in.readList(this.syncTypeList, Integer.class.getClassLoader());
    }

    /**
     * Android reads this static field to rebuild the bean from a parcel, such as an Intent extra.
     */
    public static final Parcelable.Creator<SyncReqBean> CREATOR = new Parcelable.Creator<SyncReqBean>() {
        @Override
        public SyncReqBean createFromParcel(Parcel source) {
            return new SyncReqBean(source);
        }

        @Override
        public SyncReqBean[] newArray(int size) {
            return new SyncReqBean[size];
        }
    };
}
