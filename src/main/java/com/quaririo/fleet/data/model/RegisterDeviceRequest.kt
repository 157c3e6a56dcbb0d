package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys.
 */
@Serializable
data class RegisterDeviceRequest(
    val device_id: String,
    val platform: String,
    val provider: String,
    val push_token: String,
    val app_version: String,
    val brand: String,
    val model: String,
    val os_version: String,
)
