/*
 * Holds the history query screen's state: the group and vehicle choices, the selected filters, the
 * date and time range as strings, the fetched points with their summary, and the loading and error
 * flags.
 */
package com.quaririo.fleet.ui.history

import com.quaririo.fleet.data.model.HistoryPoint
import com.quaririo.fleet.data.model.HistorySummary
import com.quaririo.fleet.data.model.VehicleGroup
import com.quaririo.fleet.data.model.VehicleTracking

/**
 * fromDate and toDate have no defaults, so every instance must supply them; the default times
 * cover 00:00 to 23:59.
 */
data class HistoryQueryUiState(
    val groups: List<VehicleGroup> = emptyList(),
    val vehicles: List<VehicleTracking> = emptyList(),
    val groupId: Long? = null,
    val vehicleImei: String? = null,
    val fromDate: String,
    val fromTime: String = "00:00",
    val toDate: String,
    val toTime: String = "23:59",
    val results: List<HistoryPoint> = emptyList(),
    val summary: HistorySummary? = null,
    val isLoading: Boolean = false,
    val isLoadingVehicles: Boolean = false,
    val errorMessage: Int? = null,
    val hasSearched: Boolean = false,
)
