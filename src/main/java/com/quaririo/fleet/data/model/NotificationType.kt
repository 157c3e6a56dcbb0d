package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Constrained notification-row `type`. Deserializing into this enum fails on
 * any value outside this set, so unknown types surface as
 * [kotlinx.serialization.SerializationException]; there is no UNKNOWN fallback.
 */
@Serializable
enum class NotificationType {
    /**
     * The wire string lives only in each SerialName. Changing one makes payloads that carry the
     * old string fail to decode.
     */
    @SerialName("engine_on_off") ENGINE_ON_OFF,
    @SerialName("over_speed_device") OVER_SPEED_DEVICE,
    @SerialName("over_speed_cloud") OVER_SPEED_CLOUD,
    @SerialName("power_on_off") POWER_ON_OFF,
    @SerialName("abnormal_gps") ABNORMAL_GPS,
    @SerialName("abnormal_fuel") ABNORMAL_FUEL,
    /**
     * Row types differ from the alarm-setting keys (drive4h_alert here), so one cannot be derived
     * from the other by string.
     */
    @SerialName("drive_over_4hr") DRIVE_OVER_4HR,
    @SerialName("station_in_out") STATION_IN_OUT,
    @SerialName("hash_break") HASH_BREAK,
    @SerialName("hash_accelerate") HASH_ACCELERATE,
    @SerialName("input2") INPUT2,
    @SerialName("gps_antenna_disconnect") GPS_ANTENNA_DISCONNECT,
    @SerialName("general") GENERAL,
}
