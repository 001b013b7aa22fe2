/*
 * Holds one optional untyped value; it is null when constructed with no argument.
 */
package com.bravovio.shopapp6.event

data class DownloadRingEvent(val data: Any? = null)
