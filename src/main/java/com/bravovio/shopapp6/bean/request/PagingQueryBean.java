package com.bravovio.shopapp6.bean.request;

/**
 * Paged query with the server's default paging (findBrandList).
 */
public class PagingQueryBean {
}
