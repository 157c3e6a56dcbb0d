/*
 * Builds TrackingRepository objects from three providers: the tracking API, the user session store
 * and an Android Context. create() stores the providers without touching them. Each get() resolves
 * all three in constructor order and builds a new repository through newInstance.
 */
package com.quaririo.fleet.data.repository;

import android.content.Context;

import com.quaririo.fleet.data.api.TrackingApi;
import com.quaririo.fleet.data.local.UserSessionStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TrackingRepository_Factory implements Factory<TrackingRepository> {
  private final Provider<TrackingApi> apiProvider;

  // AuthRepository_Factory also takes a UserSessionStore provider; whether both repositories see
  // one store depends on how that provider is scoped.
  private final Provider<UserSessionStore> userSessionStoreProvider;

  private final Provider<Context> contextProvider;

  private TrackingRepository_Factory(Provider<TrackingApi> apiProvider,
      Provider<UserSessionStore> userSessionStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrackingRepository get() {
    return newInstance(apiProvider.get(), userSessionStoreProvider.get(), contextProvider.get());
  }

  public static TrackingRepository_Factory create(Provider<TrackingApi> apiProvider,
      Provider<UserSessionStore> userSessionStoreProvider, Provider<Context> contextProvider) {
    return new TrackingRepository_Factory(apiProvider, userSessionStoreProvider, contextProvider);
  }

  // Argument order follows the TrackingRepository constructor: API, then session store, then
  // Context.
  public static TrackingRepository newInstance(TrackingApi api,
      UserSessionStore userSessionStore, Context context) {
    return new TrackingRepository(api, userSessionStore, context);
  }
}
