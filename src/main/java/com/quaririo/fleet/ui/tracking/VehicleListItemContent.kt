/*
 * Renders one row of the lazy vehicle list. It takes the vehicle at the given index and the device
 * location from the shared UI state, then hands both to VehicleListRow with a 1-based row number
 * and a click handler.
 */
package com.quaririo.fleet.ui.tracking

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.quaririo.fleet.data.model.VehicleTracking

/** Item content of the vehicle list: one numbered row per vehicle. */
internal class VehicleListItemContent(
    private val items: List<VehicleTracking>,
    private val onVehicleClick: (String) -> Unit,
    private val state: State<VehicleListUiState>,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val vehicle = items[index]
        // Reading state.value during composition subscribes this row, so a location change
        // recomposes it.
        val deviceLocation = state.value.deviceLocation
        // Keyed remember keeps the same handler until the callback or vehicle changes.
        val onClick = remember(onVehicleClick, vehicle) { VehicleRowClick(onVehicleClick, vehicle) }
        VehicleListRow(
            vehicle = vehicle,
            rowNumber = index + 1,
            deviceLocation = deviceLocation,
            onClick = onClick,
        )
    }
}
