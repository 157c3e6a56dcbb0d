/*
 * Calls viewModel.poll after each delay until the coroutine is cancelled, so the first poll waits
 * a full interval.
 */
package com.quaririo.fleet.ui.tracking

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

internal suspend fun pollVehicles(viewModel: VehicleListViewModel, refreshIntervalMs: State<Long>) {
    while (true) {
        // Re-read the interval each cycle.
        delay(refreshIntervalMs.value)
        viewModel.poll()
    }
}
