/*
 * Supplies UserSessionStore objects with no dependencies; create() returns one shared factory
 * built on first use, and get() constructs a fresh store on each call.
 */
package com.quaririo.fleet.data.local;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserSessionStore_Factory implements Factory<UserSessionStore> {
  @Override
  public UserSessionStore get() {
    return newInstance();
  }

  public static UserSessionStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserSessionStore newInstance() {
    return new UserSessionStore();
  }

  // This holder is initialized only when create() first accesses it.
  private static final class InstanceHolder {
    static final UserSessionStore_Factory INSTANCE = new UserSessionStore_Factory();
  }
}
