/*
 * Fills the devicesRepository field of an existing GpsFleetFirebaseMessagingService. injectMembers
 * fetches a DevicesRepository from the provider and passes it to the static
 * injectDevicesRepository, which does the assignment.
 */
package com.quaririo.fleet.push;

import com.quaririo.fleet.data.repository.DevicesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class GpsFleetFirebaseMessagingService_MembersInjector implements MembersInjector<GpsFleetFirebaseMessagingService> {
  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private GpsFleetFirebaseMessagingService_MembersInjector(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public void injectMembers(GpsFleetFirebaseMessagingService instance) {
    // The repository is requested at injection time, not when this injector is created.
    injectDevicesRepository(instance, devicesRepositoryProvider.get());
  }

  public static MembersInjector<GpsFleetFirebaseMessagingService> create(
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new GpsFleetFirebaseMessagingService_MembersInjector(devicesRepositoryProvider);
  }

  public static void injectDevicesRepository(GpsFleetFirebaseMessagingService instance,
      DevicesRepository devicesRepository) {
    // A plain field write, so the field cannot be private; until this runs the service holds
    // whatever the field started with.
    instance.devicesRepository = devicesRepository;
  }
}
