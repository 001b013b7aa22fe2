/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.bravovio.shopapp6;

public final class Manifest {
  public static final class permission {
    public static final String PROCESS_PUSH_MSG="com.bravovio.shopapp6.permission.PROCESS_PUSH_MSG";
  }
}
