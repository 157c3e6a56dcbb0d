/*
 * Forbidden zone decoded from JSON: id and zone_name are required, while polygon_wkt may be absent
 * or null.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForbiddenZone(
    val id: Long,
    @SerialName("zone_name") val name: String,
    @SerialName("polygon_wkt") val polygonWkt: String? = null,
)
