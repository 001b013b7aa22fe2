package com.bravovio.shopapp6.bean.request

import java.util.ArrayList

/**
 * @description: 多渠道配送参数
 */
data class MultiRiderReqBean(
    var deliveryId: Long? = null, //配送id
    var orderId: Long? = null, //订单id
    var companyIds: ArrayList<Int>? = null, //发单数组
    var companyId: Int? = null, //发单id
    var fee: Double? = null, //配送费/贴补费
)
