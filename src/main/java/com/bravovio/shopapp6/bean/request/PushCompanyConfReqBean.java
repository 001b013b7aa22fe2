/*
 * Request body with a company id list that the constructor starts empty rather than null.
 */
package com.bravovio.shopapp6.bean.request;

import java.util.ArrayList;
import java.util.List;

public class PushCompanyConfReqBean {
    private List<Integer> companyIds;

    public PushCompanyConfReqBean() {
        companyIds = new ArrayList<>();
    }

}
