/*
 * Builds DevicesRepository objects from a DevicesApi provider and an Android Context provider.
 * create() stores both providers, and each get() resolves them and constructs a new repository
 * through newInstance.
 */
package com.quaririo.fleet.data.repository;

import android.content.Context;

import com.quaririo.fleet.data.api.DevicesApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DevicesRepository_Factory implements Factory<DevicesRepository> {
  private final Provider<DevicesApi> apiProvider;

  private final Provider<Context> contextProvider;

  private DevicesRepository_Factory(Provider<DevicesApi> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DevicesRepository get() {
    // The API is fetched before the Context, matching the constructor's parameter order.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static DevicesRepository_Factory create(Provider<DevicesApi> apiProvider,
      Provider<Context> contextProvider) {
    return new DevicesRepository_Factory(apiProvider, contextProvider);
  }

  // Takes a ready Context, so the caller decides which Context the repository holds.
  public static DevicesRepository newInstance(DevicesApi api, Context context) {
    return new DevicesRepository(api, context);
  }
}
