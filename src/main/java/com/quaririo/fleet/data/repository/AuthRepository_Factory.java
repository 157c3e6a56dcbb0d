/*
 * Assembles AuthRepository objects from five providers: the auth API, the token store, the user
 * and history session stores, and the devices repository. create() only captures the providers.
 * Each get() resolves all five in constructor order and passes them to newInstance, which calls
 * the AuthRepository constructor. Because the devices repository also comes through a provider, it
 * is obtained only when an AuthRepository is requested.
 */
package com.quaririo.fleet.data.repository;

import com.quaririo.fleet.data.api.AuthApi;
import com.quaririo.fleet.data.local.HistorySessionStore;
import com.quaririo.fleet.data.local.TokenDataStore;
import com.quaririo.fleet.data.local.UserSessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthApi> apiProvider;

  private final Provider<TokenDataStore> tokenDataStoreProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  private final Provider<HistorySessionStore> historySessionStoreProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  private AuthRepository_Factory(Provider<AuthApi> apiProvider,
      Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<HistorySessionStore> historySessionStoreProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    this.apiProvider = apiProvider;
    this.tokenDataStoreProvider = tokenDataStoreProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
    this.historySessionStoreProvider = historySessionStoreProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public AuthRepository get() {
    // Providers are queried left to right, so an exception from an earlier provider stops the
    // later ones from being resolved.
    return newInstance(apiProvider.get(), tokenDataStoreProvider.get(), userSessionStoreProvider.get(), historySessionStoreProvider.get(), devicesRepositoryProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthApi> apiProvider,
      Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<UserSessionStore> userSessionStoreProvider,
      Provider<HistorySessionStore> historySessionStoreProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new AuthRepository_Factory(apiProvider, tokenDataStoreProvider, userSessionStoreProvider, historySessionStoreProvider, devicesRepositoryProvider);
  }

  // Parameter order must match the AuthRepository constructor; all five arguments are passed
  // through unchanged.
  public static AuthRepository newInstance(AuthApi api, TokenDataStore tokenDataStore,
      UserSessionStore userSessionStore, HistorySessionStore historySessionStore,
      DevicesRepository devicesRepository) {
    return new AuthRepository(api, tokenDataStore, userSessionStore, historySessionStore, devicesRepository);
  }
}
