/*
 * Turns a key function of index and vehicle into an index-only lookup that reads the vehicle from
 * items.
 */
package com.quaririo.fleet.ui.tracking

import com.quaririo.fleet.data.model.VehicleTracking

internal class VehicleListItemKey(
    private val key: (index: Int, vehicle: VehicleTracking) -> Any,
    private val items: List<VehicleTracking>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
