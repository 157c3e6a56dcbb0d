/*
 * Builds AppSettingsDataStore objects around a preferences DataStore taken from a provider.
 * create() stores the provider without querying it, so the DataStore is resolved only inside
 * get(), once per call, and each call constructs a new wrapper.
 */
package com.quaririo.fleet.data.local;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppSettingsDataStore_Factory implements Factory<AppSettingsDataStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private AppSettingsDataStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AppSettingsDataStore get() {
    return newInstance(dataStoreProvider.get());
  }

  public static AppSettingsDataStore_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new AppSettingsDataStore_Factory(dataStoreProvider);
  }

  // Static path for callers that already hold the DataStore and need no provider.
  public static AppSettingsDataStore newInstance(DataStore<Preferences> dataStore) {
    return new AppSettingsDataStore(dataStore);
  }
}
