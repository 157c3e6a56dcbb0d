/*
 * Stores HistoryQueryViewModel's class name as the string key for BindsModule's map entry.
 */
package com.quaririo.fleet.ui.history;

public final class HistoryQueryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.quaririo.fleet.ui.history.HistoryQueryViewModel";

  static HistoryQueryViewModel keepFieldType;
}
