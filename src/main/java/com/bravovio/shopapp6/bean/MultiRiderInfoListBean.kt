/*
 * Wraps a nullable list of agent entries, so callers must handle null.
 */
package com.bravovio.shopapp6.bean

data class MultiRiderInfoListBean(var list: ArrayList<MultiRiderInfoBean>?)
