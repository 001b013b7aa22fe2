/*
 * Store list request filtered by brand ids, starting with an empty list.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

public class GetStoreListReqBean {

    public List<Integer> brandIdList = new ArrayList<>();//品牌id
}
