/*
 * Static helpers that build request beans and post them with HttpUtil.post. Each request is
 * wrapped by JsonUitls.Parameters together with a method-name string. Replies go straight to the
 * callback the caller passes in, and no state is kept between calls.
 */
package com.bravovio.shopapp6.module.menuManager;

import android.content.Context;

import com.bravovio.shopapp6.bean.Channel;
import com.bravovio.shopapp6.bean.SyncListBean;
import com.bravovio.shopapp6.bean.request.IgnoreReqBean;
import com.bravovio.shopapp6.bean.request.RepeatSyncReqBean;
import com.bravovio.shopapp6.bean.request.SyncReqBean;
import com.bravovio.shopapp6.net.uitl.HttpUtil;
import com.bravovio.shopapp6.utils.JsonUitls;

import java.util.ArrayList;
import java.util.List;

public class SyncRecordDAO {
    /**
     * Changes the caller's bean. The start date string gets " 00:00:00" and the end gets "
     * 23:59:59", so both end days are covered in full, and a new sync type list replaces any
     * earlier one on every call.
     */
    public static void getSyncThreeHisList(Context context, SyncReqBean bean, HttpUtil.WrappedSingleCallBack<SyncListBean> callBack) {
        bean.setStartTime(bean.getStartTimeStr() + " 00:00:00");
        bean.setEndTime(bean.getEndTimeStr() + " 23:59:59");
        // sync types requested from the server
        List<Integer> list = new ArrayList<>();
        list.add(6);
        list.add(8);
        list.add(18);
        list.add(30);
        list.add(31);
        list.add(32);
        list.add(33);
        list.add(34);
        list.add(35);
        bean.setSyncTypeList(list);
        HttpUtil.post(context, JsonUitls.Parameters("candao.externalMgr.getSyncThreeHisList", bean), callBack);
    }

    /**
     * Wraps the single id in a one-element list, so this batch call ignores exactly one record.
     */
    public static void batchIgnoreFail(Context context, Long id, HttpUtil.WrappedSingleCallBack<Object> callBack) {
        IgnoreReqBean bean = new IgnoreReqBean();
        List<Long> list = new ArrayList<>();
        list.add(id);
        bean.ids = list;
        HttpUtil.post(context, JsonUitls.Parameters("candao.externalMgr.batchIgnoreFail", bean), callBack);
    }

    public static void repeatSync(Context context, long id, HttpUtil.WrappedSingleCallBack<Object> callBack) {
        RepeatSyncReqBean bean = new RepeatSyncReqBean();
        bean.id = id;
        HttpUtil.post(context, JsonUitls.Parameters("candao.externalMgr.repeatSync", bean), callBack);
    }

    /**
     * Sends null as the parameter object, because this call needs no request fields.
     */
    public static void getChannel(Context context, HttpUtil.WrappedListCallBack<Channel> callBack) {
        HttpUtil.post(context, JsonUitls.Parameters("candao.base.getFromTypeList", null), callBack);
    }
}
