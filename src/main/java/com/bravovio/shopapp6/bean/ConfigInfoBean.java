/*
 * Holds a store's configuration: internal and external order channels, rider companies, offline
 * payment types, printer language codes and two switches. The object can move between Android
 * components as a Parcelable. toGetFromTypeBean flattens both channel lists into one
 * GetFromTypeBean. writeToParcel and the Parcel constructor must keep the same field order,
 * because parcel data carries no field names.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 门店配置的外卖平台
 */
public class ConfigInfoBean implements Parcelable  {
    /**
     * The getters return these lists themselves, not copies, so a caller that edits a returned
     * list changes this bean.
     */
    private List<PlatformChannel> channelList;
    private List<PlatformChannel> channelListOfExternal;
    private List<StoreCorp> riderCompany;
    private List<TypeCommon> offlinePayTypeList;
    private boolean completeOrderControl;
    private List<Integer> printerLanguageList;

    public List<PlatformChannel> getChannelListOfExternal() {
        return channelListOfExternal;
    }

    public List<PlatformChannel> getChannelList() {
        return channelList;
    }

    public List<StoreCorp> getRiderCompany() {
        return riderCompany;
    }

    public void setRiderCompany(List<StoreCorp> riderCompany) {
        this.riderCompany = riderCompany;
    }

    public List<TypeCommon> getOfflinePayTypeList() {
        return offlinePayTypeList;
    }

    public void setOfflinePayTypeList(List<TypeCommon> offlinePayTypeList) {
        this.offlinePayTypeList = offlinePayTypeList;
    }

    public boolean isCompleteOrderControl() {
        return completeOrderControl;
    }

    public void setCompleteOrderControl(boolean completeOrderControl) {
        this.completeOrderControl = completeOrderControl;
    }

    public List<Integer> getPrinterLanguageList() {
        return printerLanguageList;
    }

    public void setPrinterLanguageList(List<Integer> printerLanguageList) {
        this.printerLanguageList = printerLanguageList;
    }

    private boolean productStockReminderSoms;

    public boolean isProductStockReminderSoms() {
        return productStockReminderSoms;
    }

    public void setProductStockReminderSoms(boolean productStockReminderSoms) {
        this.productStockReminderSoms = productStockReminderSoms;
    }

    /**
     * One order channel with an id, a name and three flags. It implements both Parcelable and
     * Serializable, so it can go into a Bundle either way. All five fields are parcelled, so a
     * round trip keeps the selection and external state.
     */
    public static class PlatformChannel implements Parcelable ,Serializable{
        /**
         * id : 0
         * name : string
         */

        private int id;
        private String name;
        private boolean isOrder,isSelected;
        /**
         * 是否是外部接单渠道
         */
        private boolean isExternalChannel;

        public boolean isExternalChannel() {
            return isExternalChannel;
        }

        public void setExternalChannel(boolean externalChannel) {
            isExternalChannel = externalChannel;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOrder() {
            return isOrder;
        }

        public void setOrder(boolean order) {
            isOrder = order;
        }

        public PlatformChannel() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The wire order is id, name, isOrder, isSelected, isExternalChannel, with each
            // boolean written as one byte. The protected constructor reads in exactly this order,
            // so a new field must be added at the same position in both.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeByte(this.isOrder ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isExternalChannel ? (byte) 1 : (byte) 0);
        }

        protected PlatformChannel(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.isOrder = in.readByte() != 0;
            this.isSelected = in.readByte() != 0;
            this.isExternalChannel = in.readByte() != 0;
        }

        public static final Creator<PlatformChannel> CREATOR = new Creator<PlatformChannel>() {
            @Override
            public PlatformChannel createFromParcel(Parcel source) {
                return new PlatformChannel(source);
            }

            @Override
            public PlatformChannel[] newArray(int size) {
                return new PlatformChannel[size];
            }
        };
    }

    /**
     * Appends one FromTypeBean per channel: internal channels first, then external ones. Only name
     * and id are copied; the three flags are dropped. A null or empty list adds nothing, and an id
     * present in both lists yields two entries. For example, internal ids 1 and 2 plus external id
     * 9 give entries in the order 1, 2, 9.
     */
    public GetFromTypeBean toGetFromTypeBean() {
        GetFromTypeBean bean = new GetFromTypeBean();
        if (getChannelList() != null && getChannelList().size() != 0) {
            for (PlatformChannel channel : getChannelList()) {
                FromTypeBean bean1 = new FromTypeBean();
                bean1.setName(channel.getName());
                bean1.setId(channel.getId());
                bean.getData().add(bean1);
            }
        }
        if (getChannelListOfExternal() != null && getChannelListOfExternal().size() != 0) {
            for (PlatformChannel channel : getChannelListOfExternal()) {
                FromTypeBean bean1 = new FromTypeBean();
                bean1.setName(channel.getName());
                bean1.setId(channel.getId());
                bean.getData().add(bean1);
            }
        }

        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // completeOrderControl is written first, although it is declared after the lists. The five
        // lists follow in declaration order, and productStockReminderSoms comes last. writeList
        // writes each element through Parcel.writeValue, so the elements must be of types that
        // method supports.
        dest.writeByte(this.completeOrderControl ? (byte) 1 : (byte) 0);
        dest.writeList(this.channelList);
        dest.writeList(this.channelListOfExternal);
        dest.writeList(this.riderCompany);
        dest.writeList(this.offlinePayTypeList);
        dest.writeList(this.printerLanguageList);
        dest.writeByte(this.productStockReminderSoms ? (byte) 1 : (byte) 0);
    }

    public ConfigInfoBean() {
    }

    protected ConfigInfoBean(Parcel in) {
        this.completeOrderControl = in.readByte() != 0;
        // Each of the first four lists is created empty and then filled by readList with the
        // element class's loader. readList adds nothing for a list written as null, so such a list
        // comes back as an empty ArrayList rather than null.
        this.channelList = new ArrayList<PlatformChannel>();
        in.readList(this.channelList, PlatformChannel.class.getClassLoader());
        this.channelListOfExternal = new ArrayList<PlatformChannel>();
        in.readList(this.channelListOfExternal, PlatformChannel.class.getClassLoader());
        this.riderCompany = new ArrayList<StoreCorp>();
        in.readList(this.riderCompany, StoreCorp.class.getClassLoader());
        this.offlinePayTypeList = new ArrayList<TypeCommon>();
        in.readList(this.offlinePayTypeList, TypeCommon.class.getClassLoader());
        // readArrayList allocates its own list and returns null when a null list was written.
        // Unlike the four lists above, printerLanguageList can therefore still be null after a
        // round trip.
        this.printerLanguageList = in.readArrayList(Integer.class.getClassLoader());
        this.productStockReminderSoms = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the bean from a parcel.
     * newArray serves typed array reads.
     */
    public static final Parcelable.Creator<ConfigInfoBean> CREATOR = new Parcelable.Creator<ConfigInfoBean>() {
        @Override
        public ConfigInfoBean createFromParcel(Parcel source) {
            return new ConfigInfoBean(source);
        }

        @Override
        public ConfigInfoBean[] newArray(int size) {
            return new ConfigInfoBean[size];
        }
    };
}
