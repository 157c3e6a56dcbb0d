/*
 * Builds AlarmSettingsRepository objects from an AlarmSettingsApi provider. create() only records
 * the provider, the API object is fetched when get() runs, and each get() constructs a new
 * repository via newInstance.
 */
package com.quaririo.fleet.data.repository;

import com.quaririo.fleet.data.api.AlarmSettingsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AlarmSettingsRepository_Factory implements Factory<AlarmSettingsRepository> {
  private final Provider<AlarmSettingsApi> apiProvider;

  private AlarmSettingsRepository_Factory(Provider<AlarmSettingsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AlarmSettingsRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AlarmSettingsRepository_Factory create(Provider<AlarmSettingsApi> apiProvider) {
    return new AlarmSettingsRepository_Factory(apiProvider);
  }

  // Direct construction path for callers that already hold an API instance and need no provider.
  public static AlarmSettingsRepository newInstance(AlarmSettingsApi api) {
    return new AlarmSettingsRepository(api);
  }
}
