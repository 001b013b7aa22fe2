/*
 * Holds one delivery company's id, name and delivery fee.
 */
package com.bravovio.shopapp6.bean

data class CallCompaniesBean(
    var id: Int,
    var name: String?, //闪送
    var deliveryFee: Double
)
