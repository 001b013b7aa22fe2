/*
 * Carries one rider call's company, fees, call count, recall status and an optional, nullable list
 * of rider records.
 */
package com.bravovio.shopapp6.bean

data class CallingRiderBean(
    var deliveryId: String?,
    var companyId: Int, //1、达达2、闪送3、UU4、顺丰5、新达达
    var companyName: String?,
    var fee: Double, //使用全盘补贴费用
    var hasPushFee: Boolean,
    var deliveryFee: Double,
    var callTimes: Int,
    var status: Int, // 是否重呼。0：可重呼   1：不可重呼
    var statusName: String?,
    var records: ArrayList<RiderRecordBean>?
)
