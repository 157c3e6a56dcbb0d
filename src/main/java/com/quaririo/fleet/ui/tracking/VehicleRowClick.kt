/*
 * Binds one vehicle to the click callback, so invoking it passes that vehicle's imei.
 */
package com.quaririo.fleet.ui.tracking

import com.quaririo.fleet.data.model.VehicleTracking

internal class VehicleRowClick(
    private val onVehicleClick: (String) -> Unit,
    private val vehicle: VehicleTracking,
) : () -> Unit {
    override fun invoke() {
        onVehicleClick(vehicle.imei)
    }
}
