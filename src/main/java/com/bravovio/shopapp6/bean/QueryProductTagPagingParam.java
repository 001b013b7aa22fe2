/*
 * Carries a public array of brand ids; because they are Integer objects, entries may be null.
 */
package com.bravovio.shopapp6.bean;

public class QueryProductTagPagingParam {
    public Integer[] brandIds;
}
