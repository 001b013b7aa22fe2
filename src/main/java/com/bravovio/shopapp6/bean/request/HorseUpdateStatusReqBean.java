package com.bravovio.shopapp6.bean.request;

import java.util.List;

/**
 * Set horsemen to a status (DMS updateStatus): 1 in use, 0 quit, 2 deleted.
 */
public class HorseUpdateStatusReqBean {
    private List<Integer> ids;
    /**
     * Defaults to 0, which means quit, if never set.
     */
    private int status;

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
