/*
 * Carries one required flag, hasNewNotify, with equality and copy supplied by the data class.
 */
package com.bravovio.shopapp6.event

data class NotifyRedPointEvent(val hasNewNotify: Boolean)
