/*
 * Supplies a MapLayersApi: get reads a Retrofit from the provider and passes it to the static
 * provideMapLayersApi, which delegates to NetworkModule.INSTANCE.
 */
package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.MapLayersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMapLayersApiFactory implements Factory<MapLayersApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideMapLayersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MapLayersApi get() {
    // The provider is read anew on each get, so this factory holds no Retrofit of its own.
    return provideMapLayersApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideMapLayersApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMapLayersApiFactory(retrofitProvider);
  }

  public static MapLayersApi provideMapLayersApi(Retrofit retrofit) {
    // checkNotNullFromProvides rejects a null module result with an exception at this point.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMapLayersApi(retrofit));
  }
}
