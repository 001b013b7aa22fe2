/*
 * Extension shortcuts that show a Toast from a Context or a support Fragment. They default to
 * LENGTH_LONG, and @JvmOverloads lets Java callers leave out the duration.
 */
package com.bravovio.shopapp6.utils

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast

@JvmOverloads
fun Context.toast(str: String?, duration: Int = Toast.LENGTH_LONG) {
    // A null string shows nothing.
    if (str != null)
        Toast.makeText(this, str, duration).show()
}

@JvmOverloads
fun Context.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, resId, duration).show()
}

@JvmOverloads
fun Fragment.toast(str: String?, duration: Int = Toast.LENGTH_LONG) {
    // Shows nothing when the fragment's context is null.
    if (str != null && this.context != null)
        Toast.makeText(this.context, str, duration).show()
}

@JvmOverloads
fun Fragment.toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_LONG) {
    if (this.context != null)
        Toast.makeText(this.context, resId, duration).show()
}
