/*
 * Singleton wrapper that reads and writes alarm settings as maps of name to on/off flag through
 * the API, unwrapping each response's data.
 */
package com.quaririo.fleet.data.repository

import com.quaririo.fleet.data.api.AlarmSettingsApi
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AlarmSettingsRepository @Inject constructor(
    private val api: AlarmSettingsApi,
) {
    suspend fun fetch(): Map<String, Boolean> = api.get().data

    /**
     * Returns the map the server sends back, not the map passed in.
     */
    suspend fun update(settings: Map<String, Boolean>): Map<String, Boolean> =
        api.update(settings).data
}
