/*
 * Keeps a static store list and derives views of it: the rider stores (those with isStoreRider
 * true), request beans for syncing them, and lookups between storeId and DmsStoreId. saveStoreList
 * must be called first; until then every lookup sees an empty rider list. saveDmsStoreId writes
 * ids back into the same bean objects the list holds, so later lookups and getDmsStoreIds reflect
 * them.
 */
package com.bravovio.shopapp6.utils;

import com.bravovio.shopapp6.bean.StoreInfoBean;
import com.bravovio.shopapp6.bean.SyncStoreBean;
import com.bravovio.shopapp6.bean.request.SyncStoreReqBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreUtil {

    /**
     * The caller's list reference is stored as it is, so later changes the caller makes to that
     * list show up here too.
     */
    private static List<StoreInfoBean> storeList;

    public static void saveStoreList(List<StoreInfoBean> list){
        storeList = list;
    }


    public static List<StoreInfoBean> getStoreList() {
        return storeList;
    }

    /**
     * Returns a new list on each call, holding the rider stores in saved order, or an empty list
     * when none were saved. With isSort the list is ordered by DmsStoreId, highest first; for
     * example, ids 3, 10, 0 become 10, 3, 0.
     */
    public static List<StoreInfoBean> getHorseStoreList(boolean isSort) {
        List<StoreInfoBean> hortStoreList = new ArrayList<>();
        if(storeList != null){
            for (StoreInfoBean storeInfoBean : storeList){
                if(storeInfoBean.isStoreRider()) {
                    hortStoreList.add(storeInfoBean);
                }
            }
            if(isSort){
                if (hortStoreList.size() >= 2) {
                    Collections.sort(hortStoreList, new Comparator<StoreInfoBean>() {
                        @Override
                        public int compare(StoreInfoBean Store1, StoreInfoBean Store2) {
                            //按照底层数据门店Id的大小进行降序排列
                            if (Store1.getDmsStoreId() > Store2.getDmsStoreId()) {
                                return -1;
                            } else if (Store1.getDmsStoreId() < Store2.getDmsStoreId()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
            }
        }
        return hortStoreList;
    }


    public static List<SyncStoreReqBean.StoresBean> getSyncStoreList() {
        List<StoreInfoBean> hortStoreList = getHorseStoreList(false);
        // With no rider stores this returns null, not an empty list.
        if (!hortStoreList.isEmpty()) {
            List<SyncStoreReqBean.StoresBean> syncStoreList = new ArrayList<>();
            for (StoreInfoBean storeInfoBean : hortStoreList) {
                SyncStoreReqBean.StoresBean bean = new SyncStoreReqBean.StoresBean();
                bean.setBrandId(storeInfoBean.getBrandId());
                bean.setBrandName(storeInfoBean.getBrandName());

                bean.setCityName(storeInfoBean.getCityName());
                bean.setStoreAddress(storeInfoBean.getStoreAddress());

                List<Double> coordinate = storeInfoBean.getCoordinate();
                // Index 0 is sent as longitude and index 1 as latitude, so a coordinate list that
                // is not empty needs both entries.
                if (coordinate != null && !coordinate.isEmpty()) {
                    bean.setStoreLng(coordinate.get(0));
                    bean.setStoreLat(coordinate.get(1));
                }
                bean.setStoreId(storeInfoBean.getStoreId());

                bean.setStoreName(storeInfoBean.getStoreName());

                List<String> phoneList = storeInfoBean.getPhoneNumberList();
                if (phoneList != null && !phoneList.isEmpty()) {
                    // Only the first phone number is sent.
                    bean.setStorePhone(phoneList.get(0));
                }

                bean.setPlatformName(storeInfoBean.getPlatformName());


                syncStoreList.add(bean);

            }
            return syncStoreList;

        }

        return null;
    }


    /**同步到底层成功后，保存底层回传的DmsStoreId*/
    public static void saveDmsStoreId(List<SyncStoreBean.StoreIdsBean> storeid){
        // A null list changes nothing. Each rider store takes the DmsStoreId of the first entry
        // whose storeId matches it, and stores with no match keep their old value. A storeId or
        // dmsStoreId string that is not numeric throws NumberFormatException.
        if (storeid != null ){
            List<StoreInfoBean> storeRiderList =  getHorseStoreList(false);
            for (StoreInfoBean storeInfoBean : storeRiderList) {
                for (SyncStoreBean.StoreIdsBean idsBean : storeid) {
                    if(storeInfoBean.getStoreId() == Integer.valueOf(idsBean.getStoreId())){
                        storeInfoBean.setDmsStoreId(Integer.valueOf(idsBean.getDmsStoreId()));
                        break;
                    }
                }
            }

        }

    }

    public static List<Integer> getDmsStoreIds(){
        List<Integer> result = new ArrayList<>();
        List<StoreInfoBean> storeRiderList =  getHorseStoreList(true);
        for (StoreInfoBean storeInfoBean : storeRiderList){
            // A value of 0 means no DmsStoreId has been assigned, so those stores are skipped. The
            // result keeps the descending order of the sorted list.
            if (storeInfoBean.getDmsStoreId() != 0){
                result.add(storeInfoBean.getDmsStoreId());
            }
        }
        return result;
    }


    /**
     * 判断是否是骑手端的门店
     * */
    public static boolean isStoreRider(String storeId){
        List<StoreInfoBean> storeRiderList = getHorseStoreList(false);
        for (StoreInfoBean bean: storeRiderList){
            // storeId is parsed in each pass, so a string that is not numeric throws
            // NumberFormatException once there is at least one rider store.
            if (bean.getStoreId() == Integer.valueOf(storeId)){
                return true;
            }
        }
        return false;
    }


    public static int getDmsStoreId(String storeId){
        List<StoreInfoBean> storeRiderList =  getHorseStoreList(false);
        for (StoreInfoBean bean :storeRiderList) {
            if (bean.getStoreId() == Integer.valueOf(storeId)) {
                return bean.getDmsStoreId();
            }
        }
        // 0 is returned both for a store that is not a rider store and for one with no DmsStoreId
        // assigned.
        return 0;
    }


    public static StoreInfoBean getStoreInfoForDmsId(String dmsStoreId){
        StoreInfoBean info = null;
        try {
            List<StoreInfoBean> storeRiderList =  getHorseStoreList(false);
            for (StoreInfoBean bean :storeRiderList) {
                // A dmsStoreId of "0" matches the first rider store that has no id assigned,
                // because 0 marks that state.
                if (bean.getDmsStoreId() == Integer.valueOf(dmsStoreId)) {
                    info = bean;
                    break;
                }
            }
        }catch (NumberFormatException e){}

        // A string that is not numeric ends the search through the caught exception, so it returns
        // null just as a missing id does.
        return info ;

    }
}
