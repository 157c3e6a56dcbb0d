/*
 * Decodes one JSON history record into a value that keeps latitude, longitude and heading as raw
 * strings and exposes parsed numeric and enum views of them. When decoding, the receive time is
 * also read from several alternate key names.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class HistoryPoint(
    @SerialName("gpsdata_id") val id: Long,
    val imei: String,
    @SerialName("plate_no") val plateNo: String,
    @SerialName("data_date") val dataDate: String,
    @SerialName("receive_date") @JsonNames("received_date", "server_date", "create_date", "created_at") val receiveDate: String? = null,
    @SerialName("dlt_synch") val dltSynch: Int = 0,
    @SerialName("car_status") val carStatus: String,
    @SerialName("lat") private val latStr: String,
    @SerialName("lng") private val lngStr: String,
    @SerialName("heading") private val headingStr: String = "0",
    val speed: Double = 0.0,
    @SerialName("num_sats") val numSats: Int? = null,
    @SerialName("fuel_left") val fuelLeft: Double? = null,
    val temperature: Double? = null,
    val track1: String? = null,
    val track3: String? = null,
    val address: String? = null
) {
    /**
     * Text that isn't a number yields 0.0 instead of throwing.
     */
    val lat: Double get() = latStr.toDoubleOrNull() ?: 0.0
    val lng: Double get() = lngStr.toDoubleOrNull() ?: 0.0
    /**
     * Parsed as a double and then truncated, so "87.9" gives 87.
     */
    val heading: Int get() = headingStr.toDoubleOrNull()?.toInt() ?: 0
    val gpsTime: String get() = dataDate
    val receivedTime: String? get() = receiveDate
    val plate: String get() = plateNo
    
    /**
     * Matching ignores case, so "run" gives RUN; any unlisted value, including an empty one, gives
     * OFFLINE.
     */
    val status: VehicleStatus get() = when (carStatus.uppercase()) {
        "RUN" -> VehicleStatus.RUN
        "IDLE" -> VehicleStatus.IDLE
        "PARK" -> VehicleStatus.PARK
        "NO_GPS" -> VehicleStatus.NO_GPS
        else -> VehicleStatus.OFFLINE
    }

    /**
     * Blank or whitespace-only track text counts as not swiped.
     */
    val driverLicenseSwiped get() = !track1.isNullOrBlank() || !track3.isNullOrBlank()
    val driverLicenseName get() = track1
    val driverLicenseNo get() = track3
}
