/*
 * Holds one notification record decoded with kotlinx.serialization, mapping snake_case keys such
 * as msg_type onto properties.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails without it; other absent keys become null or an empty
 * message.
 */
@Serializable
data class AppNotification(
    val id: Long,
    val imei: String? = null,
    val plate: String? = null,
    @SerialName("tracker_model") val trackerModel: String? = null,
    @SerialName("msg_type") val msgType: String? = null,
    val message: String = "",
    @SerialName("gps_time") val gpsTime: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
)
