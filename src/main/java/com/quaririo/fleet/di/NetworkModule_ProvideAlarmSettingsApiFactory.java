/*
 * Supplies an AlarmSettingsApi to the dependency graph. get takes a Retrofit from the stored
 * provider and passes it to the static provideAlarmSettingsApi, which asks NetworkModule.INSTANCE
 * to build the API.
 */
package com.quaririo.fleet.di;

import com.quaririo.fleet.data.api.AlarmSettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAlarmSettingsApiFactory implements Factory<AlarmSettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAlarmSettingsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AlarmSettingsApi get() {
    // Each call asks the provider again; whether the same Retrofit comes back depends on that
    // provider.
    return provideAlarmSettingsApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAlarmSettingsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAlarmSettingsApiFactory(retrofitProvider);
  }

  public static AlarmSettingsApi provideAlarmSettingsApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so a missing API fails here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAlarmSettingsApi(retrofit));
  }
}
