/*
 * Builds TrackingMapViewModel instances for Dagger from four dependencies: the tracking and map
 * layer repositories, the app settings store and the device location source. create stores one
 * provider per dependency. Each get call asks all four providers for a value and passes them to
 * newInstance, which calls the constructor directly, so the constructor's parameter order must
 * match here.
 */
package com.quaririo.fleet.ui.tracking;

import com.quaririo.fleet.data.local.AppSettingsDataStore;
import com.quaririo.fleet.data.repository.MapLayersRepository;
import com.quaririo.fleet.data.repository.TrackingRepository;
import com.quaririo.fleet.util.DeviceLocationProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrackingMapViewModel_Factory implements Factory<TrackingMapViewModel> {
  private final Provider<TrackingRepository> repositoryProvider;

  private final Provider<MapLayersRepository> mapLayersRepositoryProvider;

  private final Provider<AppSettingsDataStore> appSettingsDataStoreProvider;

  /**
   * Holds a Dagger Provider that yields a DeviceLocationProvider, not the location source itself.
   */
  private final Provider<DeviceLocationProvider> deviceLocationProvider;

  private TrackingMapViewModel_Factory(Provider<TrackingRepository> repositoryProvider,
      Provider<MapLayersRepository> mapLayersRepositoryProvider,
      Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mapLayersRepositoryProvider = mapLayersRepositoryProvider;
    this.appSettingsDataStoreProvider = appSettingsDataStoreProvider;
    this.deviceLocationProvider = deviceLocationProvider;
  }

  @Override
  public TrackingMapViewModel get() {
    // Providers are queried in constructor order: tracking repository, map layers, settings store,
    // then location. Each call builds a new view model, while sharing of the dependencies is left
    // to the providers.
    return newInstance(repositoryProvider.get(), mapLayersRepositoryProvider.get(), appSettingsDataStoreProvider.get(), deviceLocationProvider.get());
  }

  public static TrackingMapViewModel_Factory create(
      Provider<TrackingRepository> repositoryProvider,
      Provider<MapLayersRepository> mapLayersRepositoryProvider,
      Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider) {
    return new TrackingMapViewModel_Factory(repositoryProvider, mapLayersRepositoryProvider, appSettingsDataStoreProvider, deviceLocationProvider);
  }

  /**
   * Skips the providers entirely, so callers can pass dependencies they built themselves.
   */
  public static TrackingMapViewModel newInstance(TrackingRepository repository,
      MapLayersRepository mapLayersRepository, AppSettingsDataStore appSettingsDataStore,
      DeviceLocationProvider deviceLocationProvider) {
    return new TrackingMapViewModel(repository, mapLayersRepository, appSettingsDataStore, deviceLocationProvider);
  }
}
