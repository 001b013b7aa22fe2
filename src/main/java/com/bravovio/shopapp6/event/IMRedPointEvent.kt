/*
 * Carries one required flag, isExistsIMNewMsg, which has no default value.
 */
package com.bravovio.shopapp6.event

data class IMRedPointEvent(val isExistsIMNewMsg: Boolean)
