/*
 * Request body carrying a single long id for a repeat sync.
 */
package com.bravovio.shopapp6.bean.request;

public class RepeatSyncReqBean {
    public long id;//缓存订单id
}
