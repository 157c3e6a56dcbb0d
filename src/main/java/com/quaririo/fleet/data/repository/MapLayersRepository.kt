/*
 * Exposes the map-layer API as an injectable singleton. Each fetch returns only the data list from
 * its response, and errors from the API are not caught here.
 */
package com.quaririo.fleet.data.repository

import com.quaririo.fleet.data.api.MapLayersApi
import com.quaririo.fleet.data.model.ForbiddenZone
import com.quaririo.fleet.data.model.MapPoi
import com.quaririo.fleet.data.model.MapStation
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapLayersRepository @Inject constructor(
    private val api: MapLayersApi,
) {
    /**
     * Only the response's data list is returned, so any other fields the wrapper carries are
     * dropped.
     */
    suspend fun fetchPois(): List<MapPoi> = api.pois().data
    suspend fun fetchStations(): List<MapStation> = api.stations().data
    suspend fun fetchForbiddenZones(): List<ForbiddenZone> = api.forbiddenZones().data
}
