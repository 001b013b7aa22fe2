package com.bravovio.shopapp6.bean

/**
 * Both swid and storeId are labelled store id, with different types.
 */
data class IMStoreBean(
    var swid: Long, //店铺id
    var storeId: Int,   //店铺id
    var brandId: Int,   //所属品牌
    var storeName: String?,  //店铺名称
    var platformKey: String?,   //平台key
    var newestTime: String?,  //最新消息创建时间
    var noReadCount: Int  //未读消息数
)
