/*
 * Builds NotificationsRepository objects around a NotificationsApi drawn from a provider. The
 * provider is held until get(), which resolves it and passes the API to newInstance, so each call
 * yields a new repository.
 */
package com.quaririo.fleet.data.repository;

import com.quaririo.fleet.data.api.NotificationsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationsRepository_Factory implements Factory<NotificationsRepository> {
  // Held unresolved so the API is obtained only when a repository is requested.
  private final Provider<NotificationsApi> apiProvider;

  private NotificationsRepository_Factory(Provider<NotificationsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationsRepository get() {
    return newInstance(apiProvider.get());
  }

  public static NotificationsRepository_Factory create(Provider<NotificationsApi> apiProvider) {
    return new NotificationsRepository_Factory(apiProvider);
  }

  public static NotificationsRepository newInstance(NotificationsApi api) {
    return new NotificationsRepository(api);
  }
}
