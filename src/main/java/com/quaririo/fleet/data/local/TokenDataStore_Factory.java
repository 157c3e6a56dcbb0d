/*
 * Builds TokenDataStore objects from a preferences DataStore supplied by a provider; get()
 * resolves the provider and passes the result through newInstance, creating a new TokenDataStore
 * each time.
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
public final class TokenDataStore_Factory implements Factory<TokenDataStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private TokenDataStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public TokenDataStore get() {
    // Whether callers share one DataStore depends on the provider's own scoping, not on this
    // factory.
    return newInstance(dataStoreProvider.get());
  }

  public static TokenDataStore_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new TokenDataStore_Factory(dataStoreProvider);
  }

  public static TokenDataStore newInstance(DataStore<Preferences> dataStore) {
    return new TokenDataStore(dataStore);
  }
}
