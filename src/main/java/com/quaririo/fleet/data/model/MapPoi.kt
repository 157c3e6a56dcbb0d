/*
 * Models one map point of interest read from JSON keys poi_id, poi_name, icon, lat and lng.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MapPoi(
    @SerialName("poi_id") val id: Long,
    @SerialName("poi_name") val name: String,
    val icon: String? = null,
    val lat: Double,
    val lng: Double,
)
