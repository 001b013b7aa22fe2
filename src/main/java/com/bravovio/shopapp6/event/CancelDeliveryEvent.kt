/*
 * Wraps one CallCenterIMBean, so equality follows that bean's own equals.
 */
package com.bravovio.shopapp6.event

import com.bravovio.shopapp6.bean.CallCenterIMBean

data class CancelDeliveryEvent(val imBean: CallCenterIMBean)
