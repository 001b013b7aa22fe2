/*
 * Snapshot of rider calling progress: riders being called now, agents still waiting, and the next
 * call time.
 */
package com.bravovio.shopapp6.bean

/**
 * assignType is 1 when the whole order is assigned and 2 when only part of it is.
 */
data class MultiRiderProgressBean(
        var deliveryId: String?,
        var callingRiders: ArrayList<CallingRiderBean>?,                    //正在呼骑手 骑手列表
        var waitToCallCompanies: ArrayList<CallCompaniesBean>?,         //等待呼骑手 骑手公司列表
        var callTime: String?,                                          //下次呼骑时间
        var waitToCallTime: Int,                                        //点击接单事件距离下次呼叫骑手跑的秒数
        var assignType: Int                                             //类型字段   整单：1；部分：2
)
