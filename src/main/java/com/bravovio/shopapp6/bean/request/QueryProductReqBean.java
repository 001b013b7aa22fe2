/*
 * Holds the brand and a product name or barcode for a product search.
 */
package com.bravovio.shopapp6.bean.request;

/**
 * Brand products by name (queryProductList) or barcode (queryProductByUpc).
 */
public class QueryProductReqBean {
    private int brandId;
    private String name;
    /**
     * Barcode text; name and upc can both be set on one bean.
     */
    private String upc;

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }
}
