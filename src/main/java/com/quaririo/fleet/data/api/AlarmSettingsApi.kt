package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.AlarmSettingsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AlarmSettingsApi {
    @GET("settings/alarms")
    suspend fun get(): AlarmSettingsResponse

    /** Sends the whole map; the answer holds the settings as the server kept them. */
    @PUT("settings/alarms")
    suspend fun update(@Body settings: Map<String, Boolean>): AlarmSettingsResponse
}
