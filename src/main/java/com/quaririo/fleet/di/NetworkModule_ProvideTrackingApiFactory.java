/*
 * Supplies a TrackingApi: get fetches a Retrofit from the provider and hands it to the static
 * provideTrackingApi, which delegates to NetworkModule.INSTANCE.
 */
package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.TrackingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideTrackingApiFactory implements Factory<TrackingApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideTrackingApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TrackingApi get() {
    // The Retrofit is fetched per call; this class keeps only the provider.
    return provideTrackingApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideTrackingApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideTrackingApiFactory(retrofitProvider);
  }

  public static TrackingApi provideTrackingApi(Retrofit retrofit) {
    // A null TrackingApi from the module throws here rather than later.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTrackingApi(retrofit));
  }
}
