/*
 * Builds VehicleListViewModel instances for Dagger from six dependencies: the tracking and auth
 * repositories, the session and settings stores, device location and network monitoring. create
 * stores one provider per dependency, and each get call draws a value from all six and passes them
 * to newInstance. newInstance calls the constructor directly, so any change to the constructor's
 * parameters must be mirrored in the fields, the constructor, create, get and newInstance.
 */
package com.quaririo.fleet.ui.tracking;

import com.quaririo.fleet.data.local.AppSettingsDataStore;
import com.quaririo.fleet.data.local.UserSessionStore;
import com.quaririo.fleet.data.repository.AuthRepository;
import com.quaririo.fleet.data.repository.TrackingRepository;
import com.quaririo.fleet.util.DeviceLocationProvider;
import com.quaririo.fleet.util.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VehicleListViewModel_Factory implements Factory<VehicleListViewModel> {
  private final Provider<TrackingRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  private final Provider<AppSettingsDataStore> appSettingsDataStoreProvider;

  /**
   * Holds a Dagger Provider that yields a DeviceLocationProvider, not the location source itself.
   */
  private final Provider<DeviceLocationProvider> deviceLocationProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private VehicleListViewModel_Factory(Provider<TrackingRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
    this.appSettingsDataStoreProvider = appSettingsDataStoreProvider;
    this.deviceLocationProvider = deviceLocationProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public VehicleListViewModel get() {
    // Providers are queried in constructor order, from the tracking repository to the network
    // monitor, and every call constructs a new view model. Whether the dependencies themselves are
    // shared is left to the providers.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), userSessionStoreProvider.get(), appSettingsDataStoreProvider.get(), deviceLocationProvider.get(), networkMonitorProvider.get());
  }

  /**
   * Takes the providers in the same order as the view model constructor's parameters.
   */
  public static VehicleListViewModel_Factory create(Provider<TrackingRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<AppSettingsDataStore> appSettingsDataStoreProvider,
      Provider<DeviceLocationProvider> deviceLocationProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new VehicleListViewModel_Factory(repositoryProvider, authRepositoryProvider, userSessionStoreProvider, appSettingsDataStoreProvider, deviceLocationProvider, networkMonitorProvider);
  }

  /**
   * Needs no providers, so tests or callers can pass hand-built dependencies straight to the
   * constructor.
   */
  public static VehicleListViewModel newInstance(TrackingRepository repository,
      AuthRepository authRepository, UserSessionStore userSessionStore,
      AppSettingsDataStore appSettingsDataStore, DeviceLocationProvider deviceLocationProvider,
      NetworkMonitor networkMonitor) {
    return new VehicleListViewModel(repository, authRepository, userSessionStore, appSettingsDataStore, deviceLocationProvider, networkMonitor);
  }
}
