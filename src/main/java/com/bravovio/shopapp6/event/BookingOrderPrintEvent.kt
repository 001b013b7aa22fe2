/*
 * Holds a map from Long keys to strings, plus the serverCurrentTime string.
 */
package com.bravovio.shopapp6.event

data class BookingOrderPrintEvent(val ids: Map<Long, String>, val serverCurrentTime: String)
