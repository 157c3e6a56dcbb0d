package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.NotificationsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNotificationsApiFactory implements Factory<NotificationsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideNotificationsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationsApi get() {
    return provideNotificationsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNotificationsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNotificationsApiFactory(retrofitProvider);
  }

  public static NotificationsApi provideNotificationsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNotificationsApi(retrofit));
  }
}
