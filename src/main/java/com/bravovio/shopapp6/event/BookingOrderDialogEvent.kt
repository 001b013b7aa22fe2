/*
 * Carries one optional value of any type, null unless a caller supplies one.
 */
package com.bravovio.shopapp6.event

data class BookingOrderDialogEvent(val data: Any? = null)
