/*
 * Wraps a single non-null Long order id.
 */
package com.bravovio.shopapp6.bean

data class OrderIdBean(
        var orderId: Long
)
