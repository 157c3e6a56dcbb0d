/*
 * Holds the history map screen's state as one immutable value, whose defaults mean no points
 * loaded, nothing selected, a normal map and no overlays.
 */
package com.quaririo.fleet.ui.history

import com.google.maps.android.compose.MapType
import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.data.model.HistorySummary

/**
 * The address map and the in-progress id set are both keyed by Long ids, the same type as
 * selectedPointId.
 */
data class HistoryMapUiState(
    val points: List<HistoryPoint> = emptyList(),
    val summary: HistorySummary? = null,
    val selectedPointId: Long? = null,
    val mapType: MapType = MapType.NORMAL,
    val showStations: Boolean = false,
    val showPois: Boolean = false,
    val geocodedAddresses: Map<Long, String> = emptyMap(),
    val geocodingIds: Set<Long> = emptySet()
)
