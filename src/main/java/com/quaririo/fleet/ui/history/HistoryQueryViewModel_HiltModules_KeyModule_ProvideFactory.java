/*
 * Exposes KeyModule.provide as a Factory<Boolean>. create returns one shared instance held in
 * InstanceHolder.
 */
package com.quaririo.fleet.ui.history;

import dagger.internal.Factory;

public final class HistoryQueryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The boolean from provide is autoboxed to Boolean here, as Factory<Boolean> requires.
    return provide();
  }

  public static HistoryQueryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryQueryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first initialized, which happens on the first create call.
     */
    static final HistoryQueryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryQueryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
