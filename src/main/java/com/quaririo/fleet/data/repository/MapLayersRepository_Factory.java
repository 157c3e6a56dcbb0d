/*
 * Builds MapLayersRepository objects from a MapLayersApi provider; create() wraps the provider,
 * and get() resolves it and constructs a new repository each time it is called.
 */
package com.quaririo.fleet.data.repository;

import com.quaririo.fleet.data.api.MapLayersApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MapLayersRepository_Factory implements Factory<MapLayersRepository> {
  private final Provider<MapLayersApi> apiProvider;

  private MapLayersRepository_Factory(Provider<MapLayersApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MapLayersRepository get() {
    return newInstance(apiProvider.get());
  }

  public static MapLayersRepository_Factory create(Provider<MapLayersApi> apiProvider) {
    return new MapLayersRepository_Factory(apiProvider);
  }

  // Lets callers that already hold a MapLayersApi build a repository without a provider.
  public static MapLayersRepository newInstance(MapLayersApi api) {
    return new MapLayersRepository(api);
  }
}
