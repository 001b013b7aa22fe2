/*
 * Represents one sync record: what was synced (type code and name), who did it and when, the
 * result code and remark, whether it was automatic or handled, and the store and source channel.
 * It is Parcelable, so writeToParcel and the protected constructor serialize all fourteen fields
 * in one fixed order, and CREATOR uses that constructor to rebuild records. Times are kept as the
 * strings supplied and are never parsed here.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
同步记录bean
 */
public class SyncBean implements Parcelable {
    /**
     * id : 655
     * syncThreeId : 0
     * syncType : 12
     * opRemark : 门店信息
     * syncRs : 1
     * rsRemark : 同步成功
     * isAuto : false
     * opName : 菜单管理-商家管理
     * opTime : yyyy-MM-dd HH:mm:ss
     * isHandle : false
     * storeName : 示例门店
     * fromType : 2
     * fromTypeName : 扫码预点单
     * syncTypeName : 同步门店信息
     */

    private long id;
    private int syncThreeId;
    /**
     * Numeric sync type code. syncTypeName holds its display text separately, and nothing here
     * keeps the two consistent.
     */
    private int syncType;
    private String opRemark;
    /**
     * Result code of the sync. The class stores any value without interpreting it, and rsRemark
     * carries its text.
     */
    private int syncRs;
    private String rsRemark;
    private boolean isAuto;
    private String opName;
    /**
     * Timestamp as a string in the form shown in the comment above. It is not parsed or validated.
     */
    private String opTime;
    private boolean isHandle;
    private String storeName;
    /**
     * Source type code, paired with fromTypeName for display. The two are stored independently.
     */
    private int fromType;
    private String fromTypeName;
    private String syncTypeName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSyncThreeId() {
        return syncThreeId;
    }

    public void setSyncThreeId(int syncThreeId) {
        this.syncThreeId = syncThreeId;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public String getOpRemark() {
        return opRemark;
    }

    public void setOpRemark(String opRemark) {
        this.opRemark = opRemark;
    }

    public int getSyncRs() {
        return syncRs;
    }

    public void setSyncRs(int syncRs) {
        this.syncRs = syncRs;
    }

    public String getRsRemark() {
        return rsRemark;
    }

    public void setRsRemark(String rsRemark) {
        this.rsRemark = rsRemark;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpTime() {
        return opTime;
    }

    public void setOpTime(String opTime) {
        this.opTime = opTime;
    }

    public boolean isHandle() {
        return isHandle;
    }

    public void setHandle(boolean handle) {
        isHandle = handle;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getFromTypeName() {
        return fromTypeName;
    }

    public void setFromTypeName(String fromTypeName) {
        this.fromTypeName = fromTypeName;
    }

    public String getSyncTypeName() {
        return syncTypeName;
    }

    public void setSyncTypeName(String syncTypeName) {
        this.syncTypeName = syncTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is the only long field. It is written with writeLong and must be read with readLong
        // at the same position, because mixing int and long reads shifts every field that follows.
        dest.writeLong(this.id);
        dest.writeInt(this.syncThreeId);
        dest.writeInt(this.syncType);
        dest.writeString(this.opRemark);
        dest.writeInt(this.syncRs);
        dest.writeString(this.rsRemark);
        // Booleans are written as a byte, 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte(this.isAuto ? (byte) 1 : (byte) 0);
        dest.writeString(this.opName);
        dest.writeString(this.opTime);
        dest.writeByte(this.isHandle ? (byte) 1 : (byte) 0);
        dest.writeString(this.storeName);
        dest.writeInt(this.fromType);
        dest.writeString(this.fromTypeName);
        dest.writeString(this.syncTypeName);
    }

    public SyncBean() {
    }

    protected SyncBean(Parcel in) {
        // Reads mirror writeToParcel one for one. Adding a field means inserting its write and its
        // read at the same relative position.
        this.id = in.readLong();
        this.syncThreeId = in.readInt();
        this.syncType = in.readInt();
        this.opRemark = in.readString();
        this.syncRs = in.readInt();
        this.rsRemark = in.readString();
        this.isAuto = in.readByte() != 0;
        this.opName = in.readString();
        this.opTime = in.readString();
        this.isHandle = in.readByte() != 0;
        this.storeName = in.readString();
        this.fromType = in.readInt();
        this.fromTypeName = in.readString();
        this.syncTypeName = in.readString();
    }

    /**
     * The Android framework uses this to rebuild SyncBean objects and arrays from a Parcel.
     * newArray only allocates the array, so every slot starts null.
     */
    public static final Parcelable.Creator<SyncBean> CREATOR = new Parcelable.Creator<SyncBean>() {
        @Override
        public SyncBean createFromParcel(Parcel source) {
            return new SyncBean(source);
        }

        @Override
        public SyncBean[] newArray(int size) {
            return new SyncBean[size];
        }
    };
}
