package com.bravovio.shopapp6.ring;

import com.bravovio.shopapp6.bean.RingBean;
import com.bravovio.shopapp6.bean.RingtoneBean;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StringUtils;

import java.util.List;

public class RingProducer {
    private static volatile RingProducer instance;
    //铃声列表
    private List<RingtoneBean> ringtoneBeans;

    /**
     * Locks on RingManager.class rather than its own class, so both singletons share one lock.
     */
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

    public void setRingtone(List<RingtoneBean> ringtoneBeans){
        this.ringtoneBeans = ringtoneBeans;
    }

    /**
     * Higher means more urgent; type 14 holds the top value 20, and types not listed keep the
     * bean's default.
     */
    private void setPriorityForType(RingBean ringBean, int type) {
        switch (type) {
            case 1:
                ringBean.setPriority(19);
                break;
            case 2:
                ringBean.setPriority(19);
                break;
            case 3:
                ringBean.setPriority(17);
                break;
            case 4:
                ringBean.setPriority(16);
                break;
            case 5:
                ringBean.setPriority(15);
                break;
            case 6:
                ringBean.setPriority(12);
                break;
            case 7:
                ringBean.setPriority(1);
                break;
            case 8:
                ringBean.setPriority(9);
                break;
            case 9:
                ringBean.setPriority(7);
                break;
            case 10:
                ringBean.setPriority(14);
                break;
            case 11:
                ringBean.setPriority(6);
                break;
            case 12:
                ringBean.setPriority(11);
                break;
            case 13:
                ringBean.setPriority(10);
                break;
            case 14://网络异常提醒
                ringBean.setPriority(20);//最高级别
                break;
            case 15:
                ringBean.setPriority(1);
                break;
            case 16:
                ringBean.setPriority(1);
                break;
            case 17:
                ringBean.setPriority(8);
                break;
            case 18:
                ringBean.setPriority(13);
                break;
            case 19:
            case 20:
                ringBean.setPriority(18);
                break;
            case 22:
                ringBean.setPriority(1);
                break;
            case 100:
                ringBean.setPriority(19);
                break;
        }
    }

    /**
     * The queue ignores priority and plays in insertion order, apart from type 14 going to the
     * front.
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

    /**
     * Types 1 and 14 always loop; types 2 to 5 and 10 follow the ring_type setting.
     */
    private void setLoopingForType(RingBean ring, int type) {
        int ringMode = SPUtil.getInt("ring_type", 0);
        switch (type) {
            case 1:
            case 14://网络异常提醒
                ring.setLooping(true);
                ring.setRepeatCount(0);
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
                // 按铃声模式决定是否循环
                if (ringMode == 0) {
                    ring.setLooping(false);
                    ring.setRepeatCount(getRepeatCountForType(type));
                } else if (ringMode == 1) {
                    ring.setLooping(true);
                    ring.setRepeatCount(0);
                }
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 100:
                ring.setLooping(false);
                ring.setRepeatCount(getRepeatCountForType(type));
                break;

        }
    }

    /**
     * Count 1 for a voice ringtone (type 3), otherwise 3; a type with no active ringtone gets 0
     * and plays once.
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
        // Type 100 reuses the ringtone configured for type 1.
        if (type == 100) {
            type = 1;
        }
        String ringUrl = getRingUrlForType(type);
        if (!StringUtils.isBlank(ringUrl)) {
            return RingManager.getRingPath(RingManager.getRingFileNameForUrl(ringUrl));
        }
        // An empty path makes RingManager fall back to the bean's resource id.
        return "";
    }

    private String getRingUrlForType(int type) {
        if(ringtoneBeans != null){
            for (RingtoneBean ring : ringtoneBeans) {
                // The first active entry for the business type wins.
                if(ring.getBusinessType() == type && ring.isUsing()){
                    return ring.getRingtoneUrl();
                }
            }
        }
        return null;
    }
}
