/*
 * Wraps a JSON list of map points; missing fields decode as success with no points.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MapPoisResponse(
    val success: Boolean = true,
    val data: List<MapPoi> = emptyList(),
)
