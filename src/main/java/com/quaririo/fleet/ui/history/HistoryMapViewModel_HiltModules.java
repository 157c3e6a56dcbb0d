/*
 * Registers HistoryMapViewModel under its class in two maps. KeyModule puts a true marker into the
 * HiltViewModelMap.KeySet map. BindsModule maps the class to the view model itself as a ViewModel.
 */
package com.quaririo.fleet.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryMapViewModel_HiltModules {
  private HistoryMapViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(HistoryMapViewModel.class)
    public static boolean provide() {
      // The value is a constant marker; the class key carries the meaning.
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
    @LazyClassKey(HistoryMapViewModel.class)
    public abstract ViewModel binds(HistoryMapViewModel vm);
  }
}
