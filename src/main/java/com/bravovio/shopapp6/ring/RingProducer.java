/*
 * Builds RingBean objects for business types from the ringtone list passed to setRingtone.
 * createRing sets the type, priority, looping and repeat count, and a file path. The config values
 * come from the first in-use RingtoneBean with a matching business type. The file path is where
 * RingManager.downloadRings saves that ringtone's URL, so the file exists only after that download
 * finishes. With no list, or no matching in-use entry, a ring gets an empty path, and non-looping
 * types get a repeat count of 0.
 */
package com.bravovio.shopapp6.ring;

import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.RingtoneBean;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class RingProducer {
    /**
     * Lazy singleton; its lock is RingManager.class, the same lock RingManager's getInstance
     * takes.
     */
    private static volatile RingProducer instance;
    //铃声列表
    private List<RingtoneBean> ringtoneBeans;

    public static RingProducer getInstance() {
        if (instance == null) {
            synchronized (RingManager.class) {
                if (instance == null) {
                    instance = new RingProducer();
                }
            }
        }
        return instance;
    }

    public RingProducer(){

    }

    /**
     * The list reference is stored as given, so later edits to it affect only rings created
     * afterwards.
     */
    public void setRingtone(List<RingtoneBean> ringtoneBeans){
        this.ringtoneBeans = ringtoneBeans;
    }

    /**
     * Types not listed keep RingBean's initial priority. The new-order priority is shared by the
     * three order types, and both pre-order types share PRIORITY_PRE_ORDER_RECEIVE.
     */
    private void setPriorityForType(RingBean ringBean, int type) {
        switch (type) {
            case RingBean.TYPE_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_NEW_ORDER);
                break;
            case RingBean.TYPE_AUTO_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_NEW_ORDER);
                break;
            case RingBean.TYPE_URGE_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_URGE_ORDER);
                break;
            case RingBean.TYPE_COMPLAIN:
                ringBean.setPriority(RingBean.PRIORITY_COMPLAIN);
                break;
            case RingBean.TYPE_REMIND:
                ringBean.setPriority(RingBean.PRIORITY_REMIND);
                break;
            case RingBean.TYPE_CANCEL_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_CANCEL_ORDER);
                break;
            case RingBean.TYPE_PAY_SUCCESS:
                ringBean.setPriority(RingBean.PRIORITY_PAY_SUCCESS);
                break;
            case RingBean.TYPE_HORSE_ERROR:
                ringBean.setPriority(RingBean.PRIORITY_HORSE_ERROR);
                break;
            case RingBean.TYPE_SOLD_OUT:
                ringBean.setPriority(RingBean.PRIORITY_SOLD_OUT);
                break;
            case RingBean.TYPE_REFUND_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_REFUND_ORDER);
                break;
            case RingBean.TYPE_USER_CANCEL:
                ringBean.setPriority(RingBean.PRIORITY_USER_CANCEL);
                break;
            case RingBean.TYPE_SHOP_ERROR:
                ringBean.setPriority(RingBean.PRIORITY_SHOP_ERROR);
                break;
            case RingBean.TYPE_SHOP_BUSY:
                ringBean.setPriority(RingBean.PRIORITY_SHOP_BUSY);
                break;
            case RingBean.TYPE_NOT_NETWORD://网络异常提醒
                ringBean.setPriority(RingBean.PRIORITY_NOT_NETWORD);//最高级别
                break;
            case RingBean.TYPE_PREPARE_FINISH:
                ringBean.setPriority(RingBean.PRIORITY_PREPARE_FINISH);
                break;
            case RingBean.TYPE_STORE_DELIVERY_ERROR:
                ringBean.setPriority(RingBean.PRIORITY_STORE_DELIVERY_ERROR);
                break;
            case RingBean.TYPE_DELIVERY_CANCLE:
                ringBean.setPriority(RingBean.PRIORITY_DELIVERY_CANCLE);
                break;
            case RingBean.TYPE_PUSH_ORDER_FAIL:
                ringBean.setPriority(RingBean.PRIORITY_PUSH_ORDER_FAIL);
                break;
            case RingBean.TYPE_PRE_ORDER_RECEIVE:
            case RingBean.TYPE_PRE_ORDER_ON_TIME:
                ringBean.setPriority(RingBean.PRIORITY_PRE_ORDER_RECEIVE);
                break;
            case RingBean.TYPE_PRE_STOCK_DEFICIENCY:
                ringBean.setPriority(RingBean.PRIORITY_STOCK_DEFICIENCY);
                break;
            case RingBean.TYPE_RESERVATION_ORDER:
                ringBean.setPriority(RingBean.PRIORITY_NEW_ORDER);
                break;
        }
    }

    /**
     * Each setter reads only the type, the ringtone list and, for looping, the stored ring mode,
     * so the order of the calls does not matter.
     */
    public RingBean createRing(int type) {
        RingBean ring = new RingBean();
        ring.setType(type);
        setPriorityForType(ring, type);
        setLoopingForType(ring, type);
        setDataSourceForType(ring, type);
        return ring;
    }

    private void setDataSourceForType(RingBean ring, int type) {
        ring.setRingFile(getRingFileForType(type));
    }

    private void setLoopingForType(RingBean ring, int type) {
        // Mode 0, which is also the default, gives the middle group a finite repeat count; mode 1
        // makes them loop; any other value leaves RingBean's defaults.
        int ringMode = SPUtil.getInt("ring_type", 0);
        switch (type) {
            case RingBean.TYPE_ORDER:
            case RingBean.TYPE_NOT_NETWORD://网络异常提醒
                // These two types loop in every mode, so RingManager plays them until they are
                // stopped.
                ring.setLooping(true);
                ring.setRepeatCount(0);
                break;

            case RingBean.TYPE_AUTO_ORDER:
            case RingBean.TYPE_URGE_ORDER:
            case RingBean.TYPE_COMPLAIN:
            case RingBean.TYPE_REMIND:
            case RingBean.TYPE_REFUND_ORDER:
                // 按铃声模式决定是否循环
                if (ringMode == 0) {
                    ring.setLooping(false);
                    ring.setRepeatCount(getRepeatCountForType(type));
                } else if (ringMode == 1) {
                    ring.setLooping(true);
                    ring.setRepeatCount(0);
                }
                break;

            case RingBean.TYPE_CANCEL_ORDER:
            case RingBean.TYPE_PAY_SUCCESS:
            case RingBean.TYPE_HORSE_ERROR:
            case RingBean.TYPE_SOLD_OUT:
            case RingBean.TYPE_USER_CANCEL:
            case RingBean.TYPE_SHOP_ERROR:
            case RingBean.TYPE_SHOP_BUSY:
            case RingBean.TYPE_PREPARE_FINISH:
            case RingBean.TYPE_STORE_DELIVERY_ERROR:
            case RingBean.TYPE_DELIVERY_CANCLE:
            case RingBean.TYPE_PUSH_ORDER_FAIL:
            case RingBean.TYPE_PRE_ORDER_RECEIVE:
            case RingBean.TYPE_PRE_ORDER_ON_TIME:
            case RingBean.TYPE_PRE_STOCK_DEFICIENCY:
            case RingBean.TYPE_RESERVATION_ORDER:
                ring.setLooping(false);
                ring.setRepeatCount(getRepeatCountForType(type));
                break;

        }
    }

    /**
     * A ringtone type of 3 plays once and any other type plays three times. With no match the
     * count is 0, which RingManager's completion handler also treats as a single play.
     */
    private int getRepeatCountForType(int type) {
        if(ringtoneBeans != null){
            for (RingtoneBean ring : ringtoneBeans) {
                if(ring.getBusinessType() == type && ring.isUsing()){
                    //语音类型
                    if (ring.getRingtoneType() == 3) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    private String getRingFileForType(int type) {
        // Reservation orders reuse the new-order ringtone file, but keep their own type and
        // repeat-count lookup.
        if (type == RingBean.TYPE_RESERVATION_ORDER) {
            type = RingBean.TYPE_ORDER;
        }
        String ringUrl = getRingUrlForType(type);
        if (!StringUtils.isBlank(ringUrl)) {
            // Where downloadRings saves this URL. Until that file exists, RingManager falls back
            // to the ring's resource id.
            return RingManager.getRingPath(RingManager.getRingFileNameForUrl(ringUrl));
        }
        // An empty path fails RingManager's blank check, so play falls back to the resource id.
        return "";
    }

    private String getRingUrlForType(int type) {
        if(ringtoneBeans != null){
            for (RingtoneBean ring : ringtoneBeans) {
                // When several in-use entries share a business type, the first one in the list
                // wins.
                if(ring.getBusinessType() == type && ring.isUsing()){
                    return ring.getRingtoneUrl();
                }
            }
        }
        return null;
    }
}
