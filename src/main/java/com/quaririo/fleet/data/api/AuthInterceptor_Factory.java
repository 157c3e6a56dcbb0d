/*
 * Builds AuthInterceptor objects from two providers, one for the token store and one for the
 * session-expiry notifier. create() only records the providers. Each get() pulls a value from both
 * and passes them to newInstance, so whether interceptors share their collaborators depends on how
 * those providers are scoped.
 */
package com.quaririo.fleet.data.api;

import com.quaririo.fleet.data.local.TokenDataStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<TokenDataStore> tokenDataStoreProvider;

  private final Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider;

  private AuthInterceptor_Factory(Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider) {
    this.tokenDataStoreProvider = tokenDataStoreProvider;
    this.sessionExpiredNotifierProvider = sessionExpiredNotifierProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Arguments are resolved in constructor order, token store first and then the notifier.
    return newInstance(tokenDataStoreProvider.get(), sessionExpiredNotifierProvider.get());
  }

  public static AuthInterceptor_Factory create(
      Provider<TokenDataStore> tokenDataStoreProvider,
      Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider) {
    return new AuthInterceptor_Factory(tokenDataStoreProvider, sessionExpiredNotifierProvider);
  }

  public static AuthInterceptor newInstance(TokenDataStore tokenDataStore,
      SessionExpiredNotifier sessionExpiredNotifier) {
    return new AuthInterceptor(tokenDataStore, sessionExpiredNotifier);
  }
}
