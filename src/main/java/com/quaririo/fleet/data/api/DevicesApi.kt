package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.RegisterDeviceRequest
import com.quaririo.fleet.data.model.UnregisterDeviceRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** Push-token registration of this device. */
interface DevicesApi {
    @POST("devices/register")
    suspend fun register(@Body body: RegisterDeviceRequest)

    @POST("devices/unregister")
    suspend fun unregister(@Body body: UnregisterDeviceRequest)
}
