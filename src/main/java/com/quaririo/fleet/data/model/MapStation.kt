package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One map station entry.
 *
 * When [type] is "circle", the station is described by the [lat]/[lng] centre
 * and [radius] metres. Otherwise [polygonWkt] may hold a Well-Known-Text
 * polygon string.
 */
@Serializable
data class MapStation(
    @SerialName("station_id")   val id: Long,
    @SerialName("station_name") val name: String,
    @SerialName("station_type") val type: String,
    val lat: Double? = null,
    val lng: Double? = null,
    val radius: String? = null,        // kept as a string, parsed by radiusMeters
    @SerialName("polygon_wkt")  val polygonWkt: String? = null
) {
    /** Convenience: returns null if radius is missing or isn't a valid number. */
    val radiusMeters: Double? get() = radius?.toDoubleOrNull()

    /**
     * Matches "circle" in any letter case, so "CIRCLE" counts too. True does not guarantee that
     * lat, lng or a parseable radius is present; check those separately.
     */
    val isCircle: Boolean get() = type.equals("circle", ignoreCase = true)
}
