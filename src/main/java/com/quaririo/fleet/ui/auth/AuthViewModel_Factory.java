/*
 * Builds AuthViewModel objects from three providers, one per constructor argument. get asks each
 * provider for a value and passes the values to newInstance, which calls the constructor. create
 * wraps the providers into a factory, and newInstance can be called on its own when the three
 * arguments are already at hand.
 */
package com.quaririo.fleet.ui.auth;

import com.quaririo.fleet.data.api.SessionExpiredNotifier;
import com.quaririo.fleet.data.repository.AuthRepository;
import com.quaririo.fleet.util.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  /**
   * Source of the AuthRepository handed to each new view model.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider;

  private AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.sessionExpiredNotifierProvider = sessionExpiredNotifierProvider;
  }

  @Override
  public AuthViewModel get() {
    // Java evaluates the arguments left to right, so the providers are read as authRepository,
    // networkMonitor, then sessionExpiredNotifier. Each get call builds a new AuthViewModel.
    return newInstance(authRepositoryProvider.get(), networkMonitorProvider.get(), sessionExpiredNotifierProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SessionExpiredNotifier> sessionExpiredNotifierProvider) {
    // The argument order matches the private constructor; the three Provider types differ, so a
    // swap would not compile.
    return new AuthViewModel_Factory(authRepositoryProvider, networkMonitorProvider, sessionExpiredNotifierProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      NetworkMonitor networkMonitor, SessionExpiredNotifier sessionExpiredNotifier) {
    // No null checks are made here, so whatever the providers return reaches the constructor
    // unchanged.
    return new AuthViewModel(authRepository, networkMonitor, sessionExpiredNotifier);
  }
}
