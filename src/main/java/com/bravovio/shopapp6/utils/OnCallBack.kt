/*
 * Carries an asynchronous result: typed data on success, or a message on failure.
 */
package com.bravovio.shopapp6.utils

interface OnCallBack<T> {
    fun onSuccess(data: T)

    fun onFailure(msg: String)
}
