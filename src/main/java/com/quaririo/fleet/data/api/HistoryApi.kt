/*
 * Retrofit endpoint that fetches recorded tracking history over a date and time window, filtered
 * by group or by device.
 */
package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.HistoryResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface HistoryApi {
    /**
     * Both filters are optional, and a null one is left out of the query string.
     */
    @GET("tracking/history")
    suspend fun history(
        @Query("group_id") groupId: Long? = null,
        @Query("imei") imei: String? = null,
        @Query("start_date") startDate: String,
        @Query("start_time") startTime: String,
        @Query("end_date") endDate: String,
        @Query("end_time") endTime: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 1000,
    ): HistoryResponse
}
