/*
 * Builds HistoryQueryViewModel objects from three providers, one per constructor argument. get
 * reads a HistoryRepository, a TrackingRepository and a HistorySessionStore and passes them to
 * newInstance, which calls the constructor. create bundles the providers into a factory, and
 * newInstance serves callers that already hold the three dependencies.
 */
package com.quaririo.fleet.ui.history;

import com.quaririo.fleet.data.local.HistorySessionStore;
import com.quaririo.fleet.data.repository.HistoryRepository;
import com.quaririo.fleet.data.repository.TrackingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HistoryQueryViewModel_Factory implements Factory<HistoryQueryViewModel> {
  /**
   * Source of the HistoryRepository given to each new view model.
   */
  private final Provider<HistoryRepository> historyRepositoryProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private final Provider<HistorySessionStore> historySessionStoreProvider;

  private HistoryQueryViewModel_Factory(Provider<HistoryRepository> historyRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<HistorySessionStore> historySessionStoreProvider) {
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
    this.historySessionStoreProvider = historySessionStoreProvider;
  }

  @Override
  public HistoryQueryViewModel get() {
    // Arguments are evaluated left to right, so the providers are read as history, tracking, then
    // session store. Each call returns a new HistoryQueryViewModel.
    return newInstance(historyRepositoryProvider.get(), trackingRepositoryProvider.get(), historySessionStoreProvider.get());
  }

  public static HistoryQueryViewModel_Factory create(
      Provider<HistoryRepository> historyRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider,
      Provider<HistorySessionStore> historySessionStoreProvider) {
    // Provider order must match the private constructor; the differing Provider types make a swap
    // fail to compile.
    return new HistoryQueryViewModel_Factory(historyRepositoryProvider, trackingRepositoryProvider, historySessionStoreProvider);
  }

  public static HistoryQueryViewModel newInstance(HistoryRepository historyRepository,
      TrackingRepository trackingRepository, HistorySessionStore historySessionStore) {
    // No checks on the arguments; they reach the constructor exactly as passed.
    return new HistoryQueryViewModel(historyRepository, trackingRepository, historySessionStore);
  }
}
