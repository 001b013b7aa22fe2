/*
 * Holds a list of order tags and answers whether a tag with a given uid is present.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

/**
 * Describe: 订单标签列表
 */
public class TagListBean {
    private List<TagBean> tagList;

    public List<TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * 是否存在对应ID的标签
     */
    public boolean isContainsTag(int tagId) {
        // A null or empty list has no tags, so false is returned before any scan.
        if (tagList == null || tagList.isEmpty()) {
            return false;
        }
        // Linear scan that stops at the first uid match, so duplicate uids do not change the
        // result.
        for (TagBean bean : this.tagList) {
            if (bean.getUid() == tagId) {
                return true;
            }
        }
        return false;
    }
}
