/*
 * Wraps a single SocketDataBean, compared through that bean's equals.
 */
package com.bravovio.shopapp6.event

import com.bravovio.shopapp6.bean.SocketDataBean

data class HeartDataEvent(val heartData: SocketDataBean)
