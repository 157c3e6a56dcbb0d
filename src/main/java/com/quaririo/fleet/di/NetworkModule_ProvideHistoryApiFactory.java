/*
 * Supplies a HistoryApi: get pulls a Retrofit from the provider and hands it to the static
 * provideHistoryApi, which delegates to NetworkModule.INSTANCE.
 */
package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.HistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHistoryApiFactory implements Factory<HistoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideHistoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HistoryApi get() {
    // The provider is queried on every get call rather than once at construction.
    return provideHistoryApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHistoryApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHistoryApiFactory(retrofitProvider);
  }

  public static HistoryApi provideHistoryApi(Retrofit retrofit) {
    // A null result from the module method raises an exception here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHistoryApi(retrofit));
  }
}
