/*
 * Holds the page number and page size used to page through the order print list.
 */
package com.bravovio.shopapp6.data;

import java.io.Serializable;

public class OrderPrintListParam implements Serializable{
    public int pageNow;
    public int pageSize;
}
