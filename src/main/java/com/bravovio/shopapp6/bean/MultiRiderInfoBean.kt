/*
 * One delivery agent's entry for an order: fee, call count, status and rider records.
 */
package com.bravovio.shopapp6.bean

/**
 * isExpanding defaults to true; every other field must be passed in.
 */
data class MultiRiderInfoBean(
    var deliveryId: String?,
    var companyId: Int, //代理商 ID
    var companyName: String?, //代理商名称
    var fee: Double, //配送费
    var hasPushFee: Boolean,
    var callTimes: Int,
    var status: Int,
    var statusName: String?,
    var records: ArrayList<RiderRecordBean>?,
    var isExpanding: Boolean = true
)
