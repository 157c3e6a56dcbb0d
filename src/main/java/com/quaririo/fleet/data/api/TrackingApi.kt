/*
 * Retrofit endpoints for live tracking: a paged, filterable and sortable list of current vehicle
 * positions, the raw group list, and reverse geocoding of a coordinate.
 */
package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.TrackingCurrentResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

interface TrackingApi {
    /**
     * Every filter defaults to null and is then omitted from the query; pages hold 30 entries
     * unless perPage says otherwise.
     */
    @GET("tracking/current")
    suspend fun current(
        @Query("search") search: String? = null,
        @Query("group_id") groupId: Long? = null,
        @Query("vehicle_id") vehicleId: Long? = null,
        @Query("status") status: String? = null,
        @Query("sort_field") sortField: String? = null,
        @Query("sort_direction") sortDirection: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 30,
    ): TrackingCurrentResponse

    /**
     * Returns the raw body unparsed, leaving its decoding to the caller.
     */
    @GET("tracking/groups")
    suspend fun groupsRaw(@Query("customer_id") customerId: Long? = null): ResponseBody

    @GET("geocode/reverse")
    suspend fun reverseGeocode(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
    ): ReverseGeocodeResponse
}
