/*
 * Immutable request carrying an order id, its products and their price.
 */
package com.bravovio.shopapp6.bean.request

import com.bravovio.shopapp6.bean.ProductsBean

data class AdditionRiderBean(
    val orderId: Long,
    val orderProducts: List<ProductsBean>,
    val productPrice: Double
)
