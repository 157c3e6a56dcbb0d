/*
 * Serializable pairing of current vehicle tracking entries with their metadata.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding requires both keys.
 */
@Serializable
data class TrackingCurrentResponse(
    val vehicles: List<VehicleTracking>,
    val meta: TrackingMeta,
)
