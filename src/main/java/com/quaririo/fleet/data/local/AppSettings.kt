/*
 * Immutable settings snapshot whose defaults match the fallbacks applied when nothing is stored.
 */
package com.quaririo.fleet.data.local

data class AppSettings(
    val refreshIntervalSec: Int = 30,
    val notificationsEnabled: Boolean = true,
    val locationPermissionEnabled: Boolean = false
)
