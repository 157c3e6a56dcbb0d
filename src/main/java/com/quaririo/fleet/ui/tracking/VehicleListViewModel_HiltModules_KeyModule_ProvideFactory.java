/*
 * Wraps KeyModule.provide in a stateless Dagger Factory of Boolean that is shared through a single
 * lazily created instance.
 */
package com.quaririo.fleet.ui.tracking;

import dagger.internal.Factory;

public final class VehicleListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean for the Factory interface.
    return provide();
  }

  public static VehicleListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VehicleListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Creates the shared instance only when create first reads it, and relies on JVM class
   * initialization to do that exactly once.
   */
  private static final class InstanceHolder {
    static final VehicleListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VehicleListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
