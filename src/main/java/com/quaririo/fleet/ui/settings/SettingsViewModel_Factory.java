/*
 * Builds SettingsViewModel instances for Dagger from an AppSettingsDataStore and an
 * AlarmSettingsRepository. create captures one provider for each, and get pulls a value from both
 * in constructor order and passes them to newInstance. newInstance calls the constructor directly
 * and can be used without any providers.
 */
package com.quaririo.fleet.ui.settings;

import com.quaririo.fleet.data.local.AppSettingsDataStore;
import com.quaririo.fleet.data.repository.AlarmSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AppSettingsDataStore> appSettingsDataStoreProvider;

  private final Provider<AlarmSettingsRepository> alarmSettingsRepositoryProvider;

  private SettingsViewModel_Factory(Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<AlarmSettingsRepository> alarmSettingsRepositoryProvider) {
    this.appSettingsDataStoreProvider = appSettingsDataStoreProvider;
    this.alarmSettingsRepositoryProvider = alarmSettingsRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The data store is fetched before the alarm repository, matching the constructor's parameter
    // order, and each call returns a new view model.
    return newInstance(appSettingsDataStoreProvider.get(), alarmSettingsRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<AlarmSettingsRepository> alarmSettingsRepositoryProvider) {
    return new SettingsViewModel_Factory(appSettingsDataStoreProvider, alarmSettingsRepositoryProvider);
  }

  /**
   * Takes already-built dependencies, so the injected ones can be replaced by hand-made instances.
   */
  public static SettingsViewModel newInstance(AppSettingsDataStore appSettingsDataStore,
      AlarmSettingsRepository alarmSettingsRepository) {
    return new SettingsViewModel(appSettingsDataStore, alarmSettingsRepository);
  }
}
