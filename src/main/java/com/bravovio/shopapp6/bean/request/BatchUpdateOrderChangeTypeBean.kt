/*
 * Wraps a replaceable list of UpdateOrderChangeTypeBean entries as one batch.
 */
package com.bravovio.shopapp6.bean.request

import java.util.ArrayList

data class BatchUpdateOrderChangeTypeBean(
    var storeOrderList: ArrayList<UpdateOrderChangeTypeBean>
)
