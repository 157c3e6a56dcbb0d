/*
 * Turns stored DataStore preferences into a stream of AppSettings snapshots and updates one field
 * per edit call. Readers collect settingsFlow, and each completed setter edit makes DataStore emit
 * a fresh snapshot to them.
 */
package com.quaririo.fleet.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class AppSettingsDataStore @Inject constructor(
    private val dataStore: DataStore<Preferences>
) {
    /**
     * Missing keys fall back to the same defaults as AppSettings, so an empty store yields 30
     * seconds, notifications on and location off.
     */
    val settingsFlow: Flow<AppSettings> =
        dataStore.data.map { preferences ->
            AppSettings(
                refreshIntervalSec = preferences[REFRESH_INTERVAL_KEY] ?: 30,
                notificationsEnabled = preferences[NOTIFICATIONS_ENABLED_KEY] ?: true,
                locationPermissionEnabled = preferences[LOCATION_ENABLED_KEY] ?: false
            )
        }

    /**
     * Stores the value exactly as given with no range check, so zero or negative seconds are saved
     * unchanged.
     */
    suspend fun setRefreshInterval(seconds: Int) {
        dataStore.edit { prefs ->
            prefs[REFRESH_INTERVAL_KEY] = seconds
        }
    }

    suspend fun setNotificationsEnabled(enabled: Boolean) {
        dataStore.edit { prefs ->
            prefs[NOTIFICATIONS_ENABLED_KEY] = enabled
        }
    }

    suspend fun setLocationPermissionEnabled(enabled: Boolean) {
        dataStore.edit { prefs ->
            prefs[LOCATION_ENABLED_KEY] = enabled
        }
    }
}
