/*
 * Wraps one CallCenterIMBean, shaped like CancelDeliveryEvent but a distinct type.
 */
package com.bravovio.shopapp6.event

import com.bravovio.shopapp6.bean.CallCenterIMBean

data class StoreStatusEvent(val imBean: CallCenterIMBean)
