/*
 * Models a store menu (ids, name, flags, level, status, string timestamps and a list of
 * per-channel settings) and makes both the menu and each channel Parcelable. getDescribe turns the
 * channel list into one readable line. Each ChannelsBean looks up its platform channel by
 * clientType through ChannelsUtil and writes the channel name, plus the send types in brackets for
 * self or ordering channels, and the menu joins the non-empty results with 、. The outer
 * writeToParcel stores channels with writeTypedList, which calls each ChannelsBean's own
 * writeToParcel, and the Parcel constructor rebuilds them with ChannelsBean.CREATOR.
 */
package com.bravovio.shopapp6.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravovio.shopapp6.utils.ChannelsUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/*
商家菜单
 */
public class StoreMenuBean implements Parcelable {
    /**
     * uid : 501
     * name : 菜单
     * brandId : 182
     * categoryId : 1
     * isDefault : true
     * isAllChannel : false
     * level : 5
     * isEditedProduct : true
     * status : 0
     * effectiveType : 1
     * platformKey : null
     * createTime : null
     * createDate : null
     * updateTime : null
     * updateDate : null
     * channels : [{"platformKey":"<platform-key>","clientType":207,"sendTypes":[1,2]}]
     */

    private int uid;
    private String name;
    private int brandId;
    private int categoryId;
    private boolean isDefault;
    private boolean isAllChannel;
    private int level;
    /**
     * Two accessor pairs, isEditedProduct/setEditedProduct and
     * isIsEditedProduct/setIsEditedProduct, read and write this same field, so either pair may be
     * used.
     */
    private boolean isEditedProduct;
    private int status;
    private int effectiveType;
    private String platformKey;
    private String createTime;
    private String createDate;
    private String updateTime;
    private String updateDate;
    private List<ChannelsBean> channels;

    public boolean isEditedProduct() {
        return isEditedProduct;
    }

    public void setEditedProduct(boolean editedProduct) {
        isEditedProduct = editedProduct;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isIsAllChannel() {
        return isAllChannel;
    }

    public void setIsAllChannel(boolean isAllChannel) {
        this.isAllChannel = isAllChannel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isIsEditedProduct() {
        return isEditedProduct;
    }

    public void setIsEditedProduct(boolean isEditedProduct) {
        this.isEditedProduct = isEditedProduct;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setPlatformKey(String platformKey) {
        this.platformKey = platformKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public List<ChannelsBean> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }

    /**
     * Builds the joined description. Each channel's getDescribe result is kept only if
     * StringUtils.isEmpty says it is not empty, and the kept strings go to
     * StringUtils.listToString with 、 as the separator. Example: channels that describe as
     * "A(外卖)", "" and "B" keep two entries, which are passed as ["A(外卖)", "B"]. With a null or
     * empty channel list, or with no non-empty entry, the result is the empty string rather than
     * null.
     */
    public String getDescribe() {
        List<String> describes = new ArrayList<>();
        if (channels != null) {
            for (ChannelsBean channelsBean : channels) {
                String describe = channelsBean.getDescribe();
                if (!StringUtils.isEmpty(describe)) {
                    describes.add(describe);
                }
            }
        }
        if (!describes.isEmpty()) {
            return StringUtils.listToString(describes, "、");
        } else {
            return "";
        }
    }

    /*
    渠道列表集合
     */
    public static class ChannelsBean implements Parcelable {
        /**
         * platformKey : <platform-key>
         * clientType : 207
         * sendTypes : [1,2]
         */

        private String platformKey;
        private int clientType;
        private List<Integer> sendTypes;
        /**
         * Parcelled first, ahead of platformKey, although it is declared last. The Parcel
         * constructor also reads it first, and the two orders must stay matched.
         */
        private boolean posSendTypesEdited;

        public boolean isPosSendTypesEdited() {
            return posSendTypesEdited;
        }

        public void setPosSendTypesEdited(boolean posSendTypesEdited) {
            this.posSendTypesEdited = posSendTypesEdited;
        }

        public String getPlatformKey() {
            return platformKey;
        }

        public void setPlatformKey(String platformKey) {
            this.platformKey = platformKey;
        }

        public int getClientType() {
            return clientType;
        }

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }

        public List<Integer> getSendTypes() {
            return sendTypes;
        }

        public void setSendTypes(List<Integer> sendTypes) {
            this.sendTypes = sendTypes;
        }

        /**
         * Builds this channel's label from the platform channel that ChannelsUtil.getChannelForId
         * finds for clientType. If none is found, or its name is empty, the result is the empty
         * string. Otherwise the name is written, and the send types are added in brackets only
         * when sendTypes is non-empty and either ChannelsUtil.isSelfChannel is true or isOrder()
         * is true. Example: name N with sendTypes [1, 4] gives "N(外卖、外卖预约)", and the same name
         * with a null list gives just "N".
         */
        public String getDescribe() {
            StringBuilder sb = new StringBuilder();
            ConfigInfoBean.PlatformChannel platformChannel = ChannelsUtil.getChannelForId(clientType);
            if (platformChannel != null) {
                String name = platformChannel.getName();
                if (!StringUtils.isEmpty(name)) {
                    sb.append(name);
                    boolean isSelf = ChannelsUtil.isSelfChannel(clientType);
                    if ((isSelf || platformChannel.isOrder()) && sendTypes != null && !sendTypes.isEmpty()) {
                        sb.append("(");
                        int size = sendTypes.size();
                        for (int i = 0; i < size; i++) {
                            Integer sendType = sendTypes.get(i);
                            // Codes 1 to 4 map to the delivery, pickup, dine-in and scheduled
                            // delivery labels. Any other code adds no label.
                            if (sendType == 1) {
                                sb.append("外卖");
                            } else if (sendType == 2) {
                                sb.append("自取");
                            } else if (sendType == 3) {
                                sb.append("堂食");
                            } else if (sendType == 4) {
                                sb.append("外卖预约");
                            }
                            // The 、 separator follows every element except the last, whether or
                            // not that element produced a label, so [1, 9] yields "外卖、" inside the
                            // brackets.
                            if (i != size - 1) {
                                sb.append("、");
                            }
                        }
                        sb.append(")");
                    }
                }
            }
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes byte 1 or 0 for the flag, then platformKey, clientType and the list. The
            // constructor below reads them in this same order.
            dest.writeByte(this.posSendTypesEdited ? (byte) 1 : (byte) 0);
            dest.writeString(this.platformKey);
            dest.writeInt(this.clientType);
            dest.writeList(this.sendTypes);
        }

        public ChannelsBean() {
        }

        protected ChannelsBean(Parcel in) {
            this.posSendTypesEdited = in.readByte() != 0;
            this.platformKey = in.readString();
            this.clientType = in.readInt();
            // A fresh list is created before readList fills it, so sendTypes is non-null after
            // unparceling. readList then appends the stored Integers using Integer's class loader.
            this.sendTypes = new ArrayList<Integer>();
            in.readList(this.sendTypes, Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<ChannelsBean> CREATOR = new Parcelable.Creator<ChannelsBean>() {
            @Override
            public ChannelsBean createFromParcel(Parcel source) {
                return new ChannelsBean(source);
            }

            @Override
            public ChannelsBean[] newArray(int size) {
                return new ChannelsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel layout for the menu. The protected constructor must read these fields in exactly
        // the same order and types, with booleans as single bytes, or later fields are misread.
        dest.writeInt(this.uid);
        dest.writeString(this.name);
        dest.writeInt(this.brandId);
        dest.writeInt(this.categoryId);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllChannel ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level);
        dest.writeByte(this.isEditedProduct ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        // effectiveType travels in the parcel even though no getter or setter exposes it here.
        dest.writeInt(this.effectiveType);
        dest.writeString(this.platformKey);
        dest.writeString(this.createTime);
        dest.writeString(this.createDate);
        dest.writeString(this.updateTime);
        dest.writeString(this.updateDate);
        // Each channel is written with its own writeToParcel, and a null list is recorded as null.
        dest.writeTypedList(this.channels);
    }

    public StoreMenuBean() {
    }

    protected StoreMenuBean(Parcel in) {
        this.uid = in.readInt();
        this.name = in.readString();
        this.brandId = in.readInt();
        this.categoryId = in.readInt();
        this.isDefault = in.readByte() != 0;
        this.isAllChannel = in.readByte() != 0;
        this.level = in.readInt();
        this.isEditedProduct = in.readByte() != 0;
        this.status = in.readInt();
        this.effectiveType = in.readInt();
        this.platformKey = in.readString();
        this.createTime = in.readString();
        this.createDate = in.readString();
        this.updateTime = in.readString();
        this.updateDate = in.readString();
        // Rebuilds channels through ChannelsBean.CREATOR. Unlike sendTypes, this yields null when
        // a null list was written.
        this.channels = in.createTypedArrayList(ChannelsBean.CREATOR);
    }

    public static final Parcelable.Creator<StoreMenuBean> CREATOR = new Parcelable.Creator<StoreMenuBean>() {
        @Override
        public StoreMenuBean createFromParcel(Parcel source) {
            return new StoreMenuBean(source);
        }

        @Override
        public StoreMenuBean[] newArray(int size) {
            return new StoreMenuBean[size];
        }
    };
}
