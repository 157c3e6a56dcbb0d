/*
 * Typed DataStore keys shared by AppSettingsDataStore; changing a key's string name leaves
 * previously stored values unreachable.
 */
package com.quaririo.fleet.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

internal val REFRESH_INTERVAL_KEY = intPreferencesKey("refresh_interval_sec")
internal val NOTIFICATIONS_ENABLED_KEY = booleanPreferencesKey("notifications_enabled")
internal val LOCATION_ENABLED_KEY = booleanPreferencesKey("location_permission_enabled")
