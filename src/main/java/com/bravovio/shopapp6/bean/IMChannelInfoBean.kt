/*
 * Describes one message channel by its type, name and status.
 */
package com.bravovio.shopapp6.bean

data class IMChannelInfoBean(
    var fromType: Long,
    var fromTypeName: String?, //渠道名称
    var status: Int  // 渠道禁用状态。0：可用    1：禁用
)
