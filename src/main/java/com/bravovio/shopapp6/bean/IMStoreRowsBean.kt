/*
 * Wraps a nullable list of store entries in one rows field.
 */
package com.bravovio.shopapp6.bean

data class IMStoreRowsBean(
    var rows: List<IMStoreBean>?
)
