/*
 * Exposes KeyModule.provide as a Factory<Boolean>. create returns one shared instance held in
 * InstanceHolder.
 */
package com.quaririo.fleet.ui.history;

import dagger.internal.Factory;

public final class HistoryMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide is autoboxed to Boolean here, which Factory<Boolean> requires.
    return provide();
  }

  public static HistoryMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryMapViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialized, which happens on the first create call.
     */
    static final HistoryMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryMapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
