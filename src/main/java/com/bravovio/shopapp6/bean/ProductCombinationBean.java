/*
 * Lists the products that make up a combination, each linked to its stock details.
 */
package com.bravovio.shopapp6.bean;

import java.util.List;

public class ProductCombinationBean {

    private List<ProductsBean> products;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * Ties a product id and its stock record to a combination type key. Nothing here checks that
     * productId matches the nested product, so callers must keep them consistent.
     */
    public static class ProductsBean {

        private String combinationTypeKey;
        private int productId;
        private ProductStockBean product;

        public String getCombinationTypeKey() {
            return combinationTypeKey;
        }

        public void setCombinationTypeKey(String combinationTypeKey) {
            this.combinationTypeKey = combinationTypeKey;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public ProductStockBean getProduct() {
            return product;
        }

        public void setProduct(ProductStockBean product) {
            this.product = product;
        }
    }
}
