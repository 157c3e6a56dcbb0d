/*
 * Request body naming a push token to unregister, serialized with snake_case keys.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only pushToken must be given; pushProvider defaults to fcm and deviceId to null.
 */
@Serializable
data class UnregisterDeviceRequest(
    @SerialName("push_token") val pushToken: String,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("push_provider") val pushProvider: String = "fcm",
)
