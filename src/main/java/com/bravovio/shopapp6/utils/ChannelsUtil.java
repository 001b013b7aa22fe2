/*
 * Holds the channel config and a blacklist of channel ids, as strings, that should not print, and
 * answers channel lookups and print decisions from them. A channel's own list is always searched
 * before its external list. The id "other" in the blacklist covers any id found in neither list.
 * Saved values are kept by reference, and clear resets both.
 */
package com.bravovio.shopapp6.utils;

import com.bravovio.shopapp6.bean.ConfigInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelsUtil {

    public static final String other = "other";

    private static ConfigInfoBean bean;

    public static void saveConfigInfoBean(ConfigInfoBean bean) {
        ChannelsUtil.bean = bean;
    }

    private static List<String> noPrintListChannel;

    public static void saveNoPrintListChannel(List<String> noPrintListChannel) {
        ChannelsUtil.noPrintListChannel = noPrintListChannel;
    }

    public static List<String> getNoPrintListChannel() {
        return noPrintListChannel;
    }

    /**
     * Order of the result: optional "全部" entry, own channels, external channels, then the optional
     * "其他渠道" entry; the added entries have only a name set.
     */
    public static List<ConfigInfoBean.PlatformChannel> getChannels(boolean allOption, boolean otherOption) {
        List<ConfigInfoBean.PlatformChannel> list = new ArrayList<>();
        if (allOption) {//是否有全部的选项
            ConfigInfoBean.PlatformChannel channel = new ConfigInfoBean.PlatformChannel();
            channel.setName("全部");
            list.add(channel);
        }
        if (bean != null) {
            if (bean.getChannelList() != null) {
                list.addAll(bean.getChannelList());
            }
            if (bean.getChannelListOfExternal() != null) {
                list.addAll(bean.getChannelListOfExternal());
            }
        }
        if (otherOption) {//是否有其他渠道的选项
            ConfigInfoBean.PlatformChannel channel = new ConfigInfoBean.PlatformChannel();
            channel.setName("其他渠道");
            list.add(channel);
        }
        return list;
    }

    /**
     * Exact string match; with no blacklist saved, nothing is blocked.
     */
    public static boolean isNoPrintChannel(String channelId) {
        if (noPrintListChannel != null) {
            return noPrintListChannel.contains(channelId);
        } else {
            return false;
        }
    }

    /**
     * With no blacklist, an empty one or no config, everything prints; otherwise only blacklisted
     * ids present in the config, or "other", block it, so a blacklist of ["7"] with no channel 7
     * configured still returns true.
     */
    public static boolean isAllPrint() {
        if (noPrintListChannel == null || noPrintListChannel.isEmpty() || bean==null) {
            //全部打印
            return true;
        } else {
            List<ConfigInfoBean.PlatformChannel> selfChannel = bean.getChannelList();
            List<ConfigInfoBean.PlatformChannel> externalChannel = bean.getChannelListOfExternal();
            if (selfChannel != null) {
                for (ConfigInfoBean.PlatformChannel temp : selfChannel) {
                    if (noPrintListChannel.contains(String.valueOf(temp.getId()))) {
                        //黑名单有其中一个，就不是全部打印
                        return false;
                    }
                }
            }
            if (externalChannel != null) {
                for (ConfigInfoBean.PlatformChannel temp : externalChannel) {
                    if (noPrintListChannel.contains(String.valueOf(temp.getId()))) {
                        //黑名单有其中一个，就不是全部打印
                        return false;
                    }
                }
            }

            if (noPrintListChannel.contains(other)) {
                //黑名单有其中一个，就不是全部打印
                return false;
            }
            return true;
        }
    }

    /**
     * Ids come out as strings, own then external, with no deduplication; "other" is appended last
     * when requested.
     */
    public static List<String> getAllChannelId(boolean includeOther) {
        List<String> list = new ArrayList<>();
        if (bean != null) {
            List<ConfigInfoBean.PlatformChannel> selfChannel = bean.getChannelList();
            List<ConfigInfoBean.PlatformChannel> externalChannel = bean.getChannelListOfExternal();
            if (selfChannel != null) {
                for (ConfigInfoBean.PlatformChannel temp : selfChannel) {
                    list.add(String.valueOf(temp.getId()));
                }
            }
            if (externalChannel != null) {
                for (ConfigInfoBean.PlatformChannel temp : externalChannel) {
                    list.add(String.valueOf(temp.getId()));
                }
            }
        }
        if (includeOther) {
            list.add(other);
        }
        return list;
    }

    /**
     * For example, with blacklist ["other"], an id 9 missing from both lists returns false, while
     * an id 9 in the own list returns true.
     */
    public static boolean isPrintThisChannel(int channelId) {
        if (noPrintListChannel == null || noPrintListChannel.isEmpty()) {
            //全部都打
            return true;
        } else if (noPrintListChannel.contains(String.valueOf(channelId))) {
            return false;
        } else if (noPrintListChannel.contains(other)) {
            if (isOtherChannel(channelId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no config saved, every id counts as "other".
     */
    public static boolean isOtherChannel(int channelId) {
        return !isSelfChannel(channelId) && !isExternalChannel(channelId);
    }

    public static boolean isSelfChannel(int channelId) {
        if (bean != null) {
            List<ConfigInfoBean.PlatformChannel> list = bean.getChannelList();
            if (list != null) {
                for (ConfigInfoBean.PlatformChannel item : list) {
                    if (channelId == item.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isExternalChannel(int channelId) {
        if (bean != null) {
            List<ConfigInfoBean.PlatformChannel> list = bean.getChannelListOfExternal();
            if (list != null) {
                for (ConfigInfoBean.PlatformChannel item : list) {
                    if (channelId == item.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void clear() {
        bean = null;
        noPrintListChannel = null;
    }

    public static String getChannelNameForId(int thirdOrderSource) {
        ConfigInfoBean.PlatformChannel channel = getChannelForId(thirdOrderSource);
        if (channel != null) {
            return channel.getName();
        } else {
            return "";
        }
    }

    /**
     * An id present in both lists resolves to the own-list entry; null when no config is saved or
     * the id is not found.
     */
    public static ConfigInfoBean.PlatformChannel getChannelForId(int thirdOrderSource) {

        if (bean != null) {
            List<ConfigInfoBean.PlatformChannel> list = bean.getChannelList();
            if (list != null) {
                for (ConfigInfoBean.PlatformChannel temp : list) {
                    if (temp.getId() == thirdOrderSource) {
                        return temp;
                    }
                }
            }
            List<ConfigInfoBean.PlatformChannel> list2 = bean.getChannelListOfExternal();
            if (list2 != null) {
                for (ConfigInfoBean.PlatformChannel temp : list2) {
                    if (temp.getId() == thirdOrderSource) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }


}
