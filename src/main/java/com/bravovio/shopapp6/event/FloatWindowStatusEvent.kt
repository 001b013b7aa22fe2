/*
 * Holds one action string, and two events are equal when their strings match.
 */
package com.bravovio.shopapp6.event

data class FloatWindowStatusEvent(val action: String)
