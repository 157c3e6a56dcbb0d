/*
 * Builds HistoryRepository objects around a HistoryApi obtained from a provider. The provider is
 * captured at create() and resolved on each get(), yielding a new repository per call.
 */
package com.quaririo.fleet.data.repository;

import com.quaririo.fleet.data.api.HistoryApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private final Provider<HistoryApi> apiProvider;

  private HistoryRepository_Factory(Provider<HistoryApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public HistoryRepository get() {
    // Nothing is cached here, so two get() calls produce two distinct repositories.
    return newInstance(apiProvider.get());
  }

  public static HistoryRepository_Factory create(Provider<HistoryApi> apiProvider) {
    return new HistoryRepository_Factory(apiProvider);
  }

  public static HistoryRepository newInstance(HistoryApi api) {
    return new HistoryRepository(api);
  }
}
