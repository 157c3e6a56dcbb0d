package com.quaririo.fleet.ui.tracking;

/**
 * Holds the class name used as the lazy class key of the key multibinding.
 */
public final class VehicleListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the view model's fully qualified class name, since entries match by this string.
   */
  public static String lazyClassKeyName = "com.quaririo.fleet.ui.tracking.VehicleListViewModel";

  static VehicleListViewModel keepFieldType = null;
}
