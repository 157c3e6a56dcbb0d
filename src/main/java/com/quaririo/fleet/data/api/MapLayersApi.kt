/*
 * Retrofit endpoints that load the three map overlay layers (points of interest, stations and
 * forbidden zones), each a parameterless GET with its own response type.
 */
package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.ForbiddenZonesResponse
import com.quaririo.fleet.data.model.MapPoisResponse
import com.quaririo.fleet.data.model.MapStationsResponse
import retrofit2.http.GET

interface MapLayersApi {
    @GET("map-layers/pois")
    suspend fun pois(): MapPoisResponse

    @GET("map-layers/stations")
    suspend fun stations(): MapStationsResponse

    @GET("map-layers/forbidden-zones")
    suspend fun forbiddenZones(): ForbiddenZonesResponse
}
