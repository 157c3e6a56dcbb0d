/*
 * Supplies DeviceLocationProvider objects to Dagger: get() takes a Context from the held provider
 * and passes it to newInstance, so each call builds a new object.
 */
package com.quaririo.fleet.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceLocationProvider_Factory implements Factory<DeviceLocationProvider> {
  private final Provider<Context> contextProvider;

  private DeviceLocationProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceLocationProvider get() {
    return newInstance(contextProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static DeviceLocationProvider_Factory create(Provider<Context> contextProvider) {
    return new DeviceLocationProvider_Factory(contextProvider);
  }

  public static DeviceLocationProvider newInstance(Context context) {
    return new DeviceLocationProvider(context);
  }
}
