/*
 * Holds summary totals decoded from snake_case keys; times and distance stay as text rather than
 * numbers, and any absent key decodes to null.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HistorySummary(
    @SerialName("run_time") val runTime: String? = null,
    @SerialName("idle_time") val idleTime: String? = null,
    @SerialName("park_time") val parkTime: String? = null,
    @SerialName("distance_km") val distanceKm: String? = null,
    @SerialName("total_rows") val totalRows: Int? = null,
)
