/*
 * Mutable record of a platform's type code, name and authorization status.
 */
package com.bravovio.shopapp6.bean

data class StorePlatformAuthorizations(
    /**
     * 平台类型
     */
    var fromType: Int,
    /**
     * 平台名称
     */
    var fromTypeName: String,
    /**
     * 授权状态
     */
    var status: Int
)
