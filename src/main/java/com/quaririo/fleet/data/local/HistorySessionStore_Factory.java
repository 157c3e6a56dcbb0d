/*
 * Supplies HistorySessionStore objects, which take no dependencies; the factory is a shared
 * instance built on first use, but each get() returns a newly constructed store.
 */
package com.quaririo.fleet.data.local;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HistorySessionStore_Factory implements Factory<HistorySessionStore> {
  @Override
  public HistorySessionStore get() {
    return newInstance();
  }

  // Returns the same factory on every call instead of allocating a new one.
  public static HistorySessionStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HistorySessionStore newInstance() {
    return new HistorySessionStore();
  }

  private static final class InstanceHolder {
    static final HistorySessionStore_Factory INSTANCE = new HistorySessionStore_Factory();
  }
}
