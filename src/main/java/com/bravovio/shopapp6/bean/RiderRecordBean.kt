package com.bravovio.shopapp6.bean

/**
 * One rider's status entry; every text field may be null, while deliveryStatus is always present.
 */
data class RiderRecordBean(
        var riderName: String?,         //骑手名称
        var riderPhone: String?,        //骑手电话
        var deliveryStatus: Int,        //骑手状态
        var statusName: String?,        //骑手状态名称
        var message: String?,           //骑手信息
        var createTime: String?       //骑手 订单操作时间
)
