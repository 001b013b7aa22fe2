/*
 * Immutable request pairing a store id with an integer pid value.
 */
package com.bravovio.shopapp6.bean.request

data class CheckProductCanSellReqBean(
    val storeId: Int,
    val pid: Int
)
