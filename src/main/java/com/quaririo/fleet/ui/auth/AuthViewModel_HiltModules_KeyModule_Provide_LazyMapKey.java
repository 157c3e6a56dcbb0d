/*
 * Keeps AuthViewModel's class name as the string key for KeyModule's map entry.
 */
package com.quaririo.fleet.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.quaririo.fleet.ui.auth.AuthViewModel";

  static AuthViewModel keepFieldType;
}
