/*
 * Holds one non-null result string, with equals and copy supplied by the data class.
 */
package com.bravovio.shopapp6.event

data class TokenLoseEvent(val result: String)
