/*
 * Request with a fixed store id and optional channel info, defaulting null.
 */
package com.bravovio.shopapp6.bean.request

import com.bravovio.shopapp6.bean.IMChannelInfoBean

data class IMChannelInfoReqBean(
    val storeId: Int,
    var channelInfo: IMChannelInfoBean? = null
)
