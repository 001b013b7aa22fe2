/*
 * Rider create-or-edit form data that travels between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, since a
 * Parcel has no field names. CREATOR calls that constructor when unparcelling.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

public class EditHorseReqBean implements Parcelable {

    /**
     * Boxed Integer, so an unset id can stay null; it is written with writeValue, which accepts
     * null.
     */
    private Integer id;//骑手ID
    private int storeId;//门店ID
    private String storeNameStr;//门店名称
    /**
     * Also boxed and sent through writeValue and readValue, so null survives the round trip.
     */
    private Integer status;//骑手状态
    private String horsemanName;//骑手名称
    private String horsemanPhone;//骑手手机号
    private String remarkBoms;//备注

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getStoreNameStr() {
        return storeNameStr;
    }

    public void setStoreNameStr(String storeNameStr) {
        this.storeNameStr = storeNameStr;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public String getRemarkBoms() {
        return remarkBoms;
    }

    public void setRemarkBoms(String remarkBoms) {
        this.remarkBoms = remarkBoms;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, storeId, storeNameStr, status, horsemanName, horsemanPhone,
        // remarkBoms. A new field must be added at the same position in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeInt(this.storeId);
        dest.writeString(this.storeNameStr);
        dest.writeValue(this.status);
        dest.writeString(this.horsemanName);
        dest.writeString(this.horsemanPhone);
        dest.writeString(this.remarkBoms);
    }

    /**
     * Empty constructor for building the bean field by field through setters.
     */
    public EditHorseReqBean() {
    }

    protected EditHorseReqBean(Parcel in) {
        // readValue with the Integer class loader returns null or an Integer, matching what
        // writeValue stored.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.storeId = in.readInt();
        this.storeNameStr = in.readString();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.horsemanName = in.readString();
        this.horsemanPhone = in.readString();
        this.remarkBoms = in.readString();
    }

    /**
     * Used by the Android runtime to rebuild single instances and arrays of this class from a
     * Parcel.
     */
    public static final Parcelable.Creator<EditHorseReqBean> CREATOR = new Parcelable.Creator<EditHorseReqBean>() {
        @Override
        public EditHorseReqBean createFromParcel(Parcel source) {
            return new EditHorseReqBean(source);
        }

        @Override
        public EditHorseReqBean[] newArray(int size) {
            return new EditHorseReqBean[size];
        }
    };
}
