/*
 * Holds one ringtone record (id, status, business and ringtone type codes, an in-use flag, name
 * and URL) and makes it Parcelable so it can be passed between Android components. writeToParcel
 * and the Parcel constructor handle the same seven fields in the same order, which is what lets
 * CREATOR rebuild an equal object.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
铃声文件
 */
public class RingtoneBean implements Parcelable {
    private int rid;
    private int status;
    private int businessType;
    private int ringtoneType;
    /**
     * In-use flag. It is parcelled as a single byte, 1 for true and 0 for false, because the code
     * writes it with writeByte.
     */
    private boolean isUsing;
    private String ringtoneName;
    private String ringtoneUrl;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getRingtoneUrl() {
        return ringtoneUrl;
    }

    public void setRingtoneUrl(String ringtoneUrl) {
        this.ringtoneUrl = ringtoneUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor reads the same fields in
        // exactly this order, so adding, removing or reordering a field must be done in both
        // places, or every later value is read from the wrong position.
        dest.writeInt(this.rid);
        dest.writeInt(this.status);
        dest.writeInt(this.businessType);
        dest.writeInt(this.ringtoneType);
        dest.writeByte(this.isUsing ? (byte) 1 : (byte) 0);
        dest.writeString(this.ringtoneName);
        dest.writeString(this.ringtoneUrl);
    }

    public RingtoneBean() {
    }

    protected RingtoneBean(Parcel in) {
        this.rid = in.readInt();
        this.status = in.readInt();
        this.businessType = in.readInt();
        this.ringtoneType = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 or 0 that writeToParcel writes.
        this.isUsing = in.readByte() != 0;
        this.ringtoneName = in.readString();
        this.ringtoneUrl = in.readString();
    }

    public static final Parcelable.Creator<RingtoneBean> CREATOR = new Parcelable.Creator<RingtoneBean>() {
        @Override
        public RingtoneBean createFromParcel(Parcel source) {
            return new RingtoneBean(source);
        }

        @Override
        public RingtoneBean[] newArray(int size) {
            return new RingtoneBean[size];
        }
    };
}
