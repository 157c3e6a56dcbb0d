package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.AuthResponse
import com.quaririo.fleet.data.model.LoginRequest
import com.quaririo.fleet.data.model.MeResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface AuthApi {
    /** A wrong username or password answers HTTP 401. */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): AuthResponse

    @GET("auth/me")
    suspend fun me(): MeResponse

    @POST("auth/logout")
    suspend fun logout()
}
