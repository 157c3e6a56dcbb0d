/*
 * Stores HistoryMapViewModel's class name as the string key for BindsModule's map entry.
 */
package com.quaririo.fleet.ui.history;

public final class HistoryMapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.quaririo.fleet.ui.history.HistoryMapViewModel";

  static HistoryMapViewModel keepFieldType;
}
