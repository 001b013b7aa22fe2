/*
 * Keeps a process-wide list of per-company push settings set by saveConf, and finds an entry by
 * looking for a company name inside a given text.
 */
package com.bravovio.shopapp6.utils;

import com.bravovio.shopapp6.bean.PushCompanyConfBean;

import java.util.List;

/**
 * 缓存指定公司语音推送，控制新订单语音推送的内容
 * */
public class PushCompanyConfUtil {

    /**
     * 指定公司语音推送，可动态配置
     * */
    private static List<PushCompanyConfBean> confList;


    public static void saveConf(List<PushCompanyConfBean> queue){
        confList = queue;
    }

    public static PushCompanyConfBean getConfForName(String keyword){
        PushCompanyConfBean result = null;
        if (confList != null){
            for (PushCompanyConfBean conf : confList){
                // Matching is by substring: the first entry whose company name appears anywhere in
                // keyword wins, so list order decides ties. keyword must not be null.
                if (keyword.contains(conf.getCompanyName())){
                    result = conf;
                    break;
                }
            }

        }

        return result;
    }


    public static boolean isPushTip(String keyword){
        PushCompanyConfBean conf = getConfForName(keyword);
        // No saved list or no match gives false; a matched entry turns the tip on only when its
        // status is 1.
        return conf != null && conf.getStatus() == 1;
    }
}
