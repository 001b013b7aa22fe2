/*
 * Filter and paging settings for the rider list, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the fields in one shared order, which
 * differs from declaration order because storeNameStr comes last in both. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.bravovio.shopapp6.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListHorseReqBean implements Parcelable {
    /**
     * Boxed, so a missing status filter stays null through writeValue and readValue.
     */
    private Integer status;//骑手状态
    /**
     * May be null before parcelling; after unparcelling it is a new ArrayList filled by readList.
     */
    private List<Integer> storeIds;//门店ID集合
    private String horsemanName;//骑手名称
    private String horsemanPhone;//骑手手机号
    private String storeNameStr;//门店名称
    private int pageNow;//当前页码
    private int pageSize;//分页大小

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

    public List<Integer> getStoreIds() {
        return storeIds;
    }

    public void setStoreIds(List<Integer> storeIds) {
        this.storeIds = storeIds;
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

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.status);
        // writeList stores the element count and each Integer; readList adds them back using the
        // Integer class loader.
        dest.writeList(this.storeIds);
        dest.writeString(this.horsemanName);
        dest.writeString(this.horsemanPhone);
        dest.writeInt(this.pageNow);
        dest.writeInt(this.pageSize);
        // Written last, so it must also be read last in the Parcel constructor; moving it in only
        // one place would misread the fields around it.
        dest.writeString(this.storeNameStr);
    }

    /**
     * Empty constructor for setting filters one by one through setters.
     */
    public ListHorseReqBean() {
    }

    protected ListHorseReqBean(Parcel in) {
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        // The target list must exist before readList, which appends into a given list rather than
        // returning one.
        this.storeIds = new ArrayList<Integer>();
        in.readList(this.storeIds, Integer.class.getClassLoader());
        this.horsemanName = in.readString();
        this.horsemanPhone = in.readString();
        this.pageNow = in.readInt();
        this.pageSize = in.readInt();
        this.storeNameStr = in.readString();
    }

    public static final Parcelable.Creator<ListHorseReqBean> CREATOR = new Parcelable.Creator<ListHorseReqBean>() {
        @Override
        public ListHorseReqBean createFromParcel(Parcel source) {
            return new ListHorseReqBean(source);
        }

        @Override
        public ListHorseReqBean[] newArray(int size) {
            return new ListHorseReqBean[size];
        }
    };
}
