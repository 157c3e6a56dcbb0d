/*
 * Supplies SessionExpiredNotifier objects, which take no dependencies; create() hands back one
 * shared factory instance, while get() builds a new notifier on every call.
 */
package com.quaririo.fleet.data.api;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SessionExpiredNotifier_Factory implements Factory<SessionExpiredNotifier> {
  @Override
  public SessionExpiredNotifier get() {
    return newInstance();
  }

  public static SessionExpiredNotifier_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionExpiredNotifier newInstance() {
    return new SessionExpiredNotifier();
  }

  // This holder class is initialized only when create() first reads INSTANCE.
  private static final class InstanceHolder {
    static final SessionExpiredNotifier_Factory INSTANCE = new SessionExpiredNotifier_Factory();
  }
}
