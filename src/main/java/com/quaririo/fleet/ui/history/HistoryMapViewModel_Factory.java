/*
 * Builds HistoryMapViewModel objects from two providers. get reads a HistorySessionStore and a
 * TrackingRepository and passes them to newInstance, which calls the constructor; create pairs the
 * providers into a factory.
 */
package com.quaririo.fleet.ui.history;

import com.quaririo.fleet.data.local.HistorySessionStore;
import com.quaririo.fleet.data.repository.TrackingRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HistoryMapViewModel_Factory implements Factory<HistoryMapViewModel> {
  private final Provider<HistorySessionStore> historySessionStoreProvider;

  private final Provider<TrackingRepository> trackingRepositoryProvider;

  private HistoryMapViewModel_Factory(
      Provider<HistorySessionStore> historySessionStoreProvider,
      Provider<TrackingRepository> trackingRepositoryProvider) {
    this.historySessionStoreProvider = historySessionStoreProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
  }

  @Override
  public HistoryMapViewModel get() {
    // The store is read before the repository, matching constructor order, and every call yields a
    // new view model.
    return newInstance(historySessionStoreProvider.get(), trackingRepositoryProvider.get());
  }

  public static HistoryMapViewModel_Factory create(
      Provider<HistorySessionStore> historySessionStoreProvider,
      Provider<TrackingRepository> trackingRepositoryProvider) {
    // Provider order here must match the private constructor, which stores the providers as given.
    return new HistoryMapViewModel_Factory(historySessionStoreProvider, trackingRepositoryProvider);
  }

  public static HistoryMapViewModel newInstance(HistorySessionStore historySessionStore,
      TrackingRepository trackingRepository) {
    // Callers that already hold both dependencies can use this directly and skip the providers.
    return new HistoryMapViewModel(historySessionStore, trackingRepository);
  }
}
