package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

/** Top-level shape of a map stations response. */
@Serializable
data class MapStationsResponse(
    val success: Boolean = true,
    val data: List<MapStation> = emptyList()
)
