/*
 * Holds one vehicle's position and state report, decoded with kotlinx.serialization, where
 * @SerialName maps the snake_case keys onto camelCase properties.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the input. The properties imei, plate_no, gps_time,
 * status, lat and lng have no default, so decoding fails when any of them is absent.
 */
@Serializable
data class VehicleTracking(
    val imei: String,
    @SerialName("plate_no") val plateNo: String,
    @SerialName("gps_time") val gpsTime: String,
    val status: VehicleStatus,
    val heading: Int = 0,
    val lat: Double,
    val lng: Double,
    val speed: Double = 0.0,
    val address: String? = null,
    @SerialName("fuel_left") val fuelLeft: Double? = null,
    @SerialName("driver_name") val driverName: String? = null,
    @SerialName("driver_phone") val driverPhone: String? = null,
    @SerialName("icon_path") val iconPath: String? = null,
    @SerialName("acc_state") val accState: Boolean = false,
    @SerialName("num_sats") val numSats: Int? = null,
    val track1: String? = null,
    val track3: String? = null,
    @SerialName("dlt_synch") val dltSynch: Int = 0
)
