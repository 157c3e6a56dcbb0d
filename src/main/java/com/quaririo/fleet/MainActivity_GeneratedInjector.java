/*
 * Declares a single method that injects dependencies into a MainActivity instance.
 */
package com.quaririo.fleet;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
