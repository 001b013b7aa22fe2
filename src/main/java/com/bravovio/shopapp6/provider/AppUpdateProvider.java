/*
 * Subclasses the support library FileProvider and adds no behaviour of its own.
 */
package com.bravovio.shopapp6.provider;

import android.support.v4.content.FileProvider;

public class AppUpdateProvider extends FileProvider {
}
