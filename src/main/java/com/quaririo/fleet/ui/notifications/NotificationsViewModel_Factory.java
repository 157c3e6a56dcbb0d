/*
 * Builds NotificationsViewModel instances for Dagger. create captures a provider for each of the
 * two repositories, and each get call asks both providers for a current value and hands them to
 * newInstance, which calls the constructor directly. newInstance can also be called alone with
 * dependencies that are already built.
 */
package com.quaririo.fleet.ui.notifications;

import com.quaririo.fleet.data.repository.AuthRepository;
import com.quaririo.fleet.data.repository.NotificationsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<NotificationsRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private NotificationsViewModel_Factory(Provider<NotificationsRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Both providers are queried on every call and a new view model is constructed each time, so
    // whether the repositories are shared is decided by the providers.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get());
  }

  public static NotificationsViewModel_Factory create(
      Provider<NotificationsRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new NotificationsViewModel_Factory(repositoryProvider, authRepositoryProvider);
  }

  public static NotificationsViewModel newInstance(NotificationsRepository repository,
      AuthRepository authRepository) {
    return new NotificationsViewModel(repository, authRepository);
  }
}
