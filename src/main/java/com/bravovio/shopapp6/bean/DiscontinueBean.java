/*
 * Describes one product's discontinue state: its pid, name and sold-out flag, a per-channel list
 * of Item records, a selection flag and a memo. Both the product and its Items are Parcelable. The
 * product writes its Items as a typed list, so the nested records are rebuilt through
 * Item.CREATOR. The writer and the reader must keep the same field order.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscontinueBean implements Parcelable{
    /**
     * pid : 10000
     * name : 牛肉面
     * select : false
     * isSoldOut : false
     * items : [{"channelType":1,"isDiscontinue":true,"reason":"","upTime":"","downTime":""},{"channelType":2,"isDiscontinue":true,"reason":"","upTime":"","downTime":""},{"channelType":3,"isDiscontinue":true,"reason":"","upTime":"","downTime":""}]
     */

    private int pid;
    private String name;
    private boolean isSoldOut;
    /**
     * Holds one Item per channel type. The list may be null, and a parcel round trip keeps null as
     * null.
     */
    private List<Item> items;
    private boolean isSelect;
    private boolean isExistDiscontinue;
    private String memo;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSoldOut() {
        return isSoldOut;
    }

    public void setSoldOut(boolean soldOut) {
        isSoldOut = soldOut;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isExistDiscontinue() {
        return isExistDiscontinue;
    }

    public void setExistDiscontinue(boolean existDiscontinue) {
        isExistDiscontinue = existDiscontinue;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is pid, name, isSoldOut, items, isExistDiscontinue, memo, isSelect, which
        // differs from the declaration order because isSelect comes last. The constructor below
        // reads the same sequence, so a new field must be added at the same position in both.
        dest.writeInt(this.pid);
        dest.writeString(this.name);
        dest.writeByte(this.isSoldOut ? (byte) 1 : (byte) 0);
        // writeTypedList writes each Item's own fields but not its class name. The reader must
        // therefore know the element type, which is why the constructor passes Item.CREATOR.
        dest.writeTypedList(this.items);
        dest.writeByte(this.isExistDiscontinue ? (byte) 1 : (byte) 0);
        dest.writeString(this.memo);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public DiscontinueBean() {
    }

    protected DiscontinueBean(Parcel in) {
        this.pid = in.readInt();
        this.name = in.readString();
        this.isSoldOut = in.readByte() != 0;
        // createTypedArrayList returns a new ArrayList, or null when a null list was written. A
        // null element inside the list is read back as null.
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.isExistDiscontinue = in.readByte() != 0;
        this.memo = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DiscontinueBean> CREATOR = new Parcelable.Creator<DiscontinueBean>() {
        @Override
        public DiscontinueBean createFromParcel(Parcel source) {
            return new DiscontinueBean(source);
        }

        @Override
        public DiscontinueBean[] newArray(int size) {
            return new DiscontinueBean[size];
        }
    };

    /**
     * The discontinue state of the product on one channel, keyed by channelType. reason, upTime
     * and downTime are kept as strings with no parsing here.
     */
    public static class Item implements Parcelable {
        /**
         * channelType : 1
         * isDiscontinue : true
         * reason :
         * upTime :
         * downTime :
         */

        private int channelType;
        private boolean isDiscontinue;
        private String reason;
        private String upTime;
        private String downTime;

        public int getChannelType() {
            return channelType;
        }

        public void setChannelType(int channelType) {
            this.channelType = channelType;
        }

        public boolean isDiscontinue() {
            return isDiscontinue;
        }

        public void setDiscontinue(boolean discontinue) {
            isDiscontinue = discontinue;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getUpTime() {
            return upTime;
        }

        public void setUpTime(String upTime) {
            this.upTime = upTime;
        }

        public String getDownTime() {
            return downTime;
        }

        public void setDownTime(String downTime) {
            this.downTime = downTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is channelType, isDiscontinue, reason, upTime, downTime. The protected
            // constructor reads the same order.
            dest.writeInt(this.channelType);
            dest.writeByte(this.isDiscontinue ? (byte) 1 : (byte) 0);
            dest.writeString(this.reason);
            dest.writeString(this.upTime);
            dest.writeString(this.downTime);
        }

        public Item() {
        }

        protected Item(Parcel in) {
            this.channelType = in.readInt();
            this.isDiscontinue = in.readByte() != 0;
            this.reason = in.readString();
            this.upTime = in.readString();
            this.downTime = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer class, and by Android when an Item is
         * parcelled on its own.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
