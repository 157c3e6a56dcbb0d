/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.quaririo.fleet;

public final class GpsFleetApplication_ComponentTreeDeps {
}
