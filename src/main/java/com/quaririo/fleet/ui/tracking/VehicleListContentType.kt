package com.quaririo.fleet.ui.tracking

import com.quaririo.fleet.data.model.VehicleTracking

/** All rows share the default content type. */
internal class VehicleListContentType(
    private val items: List<VehicleTracking>,
) : (Int) -> Any? {
    /**
     * Touches items[index] only to throw on an out-of-range index; always returns null.
     */
    override fun invoke(index: Int): Any? = null.also { items[index] }
}
