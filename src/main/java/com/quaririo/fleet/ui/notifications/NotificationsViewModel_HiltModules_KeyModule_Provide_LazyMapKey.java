package com.quaririo.fleet.ui.notifications;

/**
 * Holds the class name used as the lazy class key of the key multibinding.
 */
public final class NotificationsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the view model's fully qualified class name, since entries match by this string.
   */
  public static String lazyClassKeyName = "com.quaririo.fleet.ui.notifications.NotificationsViewModel";

  static NotificationsViewModel keepFieldType = null;
}
