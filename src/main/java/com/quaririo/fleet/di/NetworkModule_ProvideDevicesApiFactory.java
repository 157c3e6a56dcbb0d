package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.DevicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDevicesApiFactory implements Factory<DevicesApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideDevicesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DevicesApi get() {
    return provideDevicesApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideDevicesApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDevicesApiFactory(retrofitProvider);
  }

  public static DevicesApi provideDevicesApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDevicesApi(retrofit));
  }
}
