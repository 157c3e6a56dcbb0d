/*
 * Declares the single entry point that gives a GpsFleetFirebaseMessagingService its injected
 * members.
 */
package com.quaririo.fleet.push;

public interface GpsFleetFirebaseMessagingService_GeneratedInjector {
  void injectGpsFleetFirebaseMessagingService(
      GpsFleetFirebaseMessagingService gpsFleetFirebaseMessagingService);
}
