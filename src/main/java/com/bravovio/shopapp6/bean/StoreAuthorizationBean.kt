/*
 * Holds a non-null list of per-platform store authorization entries.
 */
package com.bravovio.shopapp6.bean

data class StoreAuthorizationBean(
        var storePlatformAuthorizations: List<StorePlatformAuthorizations>
)
