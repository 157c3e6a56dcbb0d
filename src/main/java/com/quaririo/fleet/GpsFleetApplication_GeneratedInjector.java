/*
 * Declares one method that receives the application object for member injection.
 */
package com.quaririo.fleet;

public interface GpsFleetApplication_GeneratedInjector {
  void injectGpsFleetApplication(GpsFleetApplication gpsFleetApplication);
}
