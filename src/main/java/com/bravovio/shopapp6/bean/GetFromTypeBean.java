package com.bravovio.shopapp6.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The order sources offered for selection.
 */
public class GetFromTypeBean {
    /**
     * Starts empty, so a new instance returns an empty list rather than null.
     */
    private List<FromTypeBean> data = new ArrayList<>();

    public List<FromTypeBean> getData() {
        return data;
    }
}
