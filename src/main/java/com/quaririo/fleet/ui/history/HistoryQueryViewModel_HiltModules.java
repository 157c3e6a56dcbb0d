/*
 * Registers HistoryQueryViewModel under its class in two maps. KeyModule adds a true marker to the
 * HiltViewModelMap.KeySet map. BindsModule maps the class to the view model instance as a
 * ViewModel.
 */
package com.quaririo.fleet.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryQueryViewModel_HiltModules {
  private HistoryQueryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(HistoryQueryViewModel.class)
    public static boolean provide() {
      // The constant true only records that the class key is present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(HistoryQueryViewModel.class)
    public abstract ViewModel binds(HistoryQueryViewModel vm);
  }
}
