/*
 * Request carrying the ids of pre-orders to ignore; the list starts null.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.List;

public class IgnoreReqBean {

    public List<Long> ids;//"需要忽略的预点单ID集合",
}
