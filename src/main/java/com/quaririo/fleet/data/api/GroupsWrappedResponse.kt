package com.quaririo.fleet.data.api

import com.quaririo.fleet.data.model.VehicleGroup
import kotlinx.serialization.Serializable

/** Groups wrapped in either a `groups` or a `data` field. */
@Serializable
data class GroupsWrappedResponse(
    val groups: List<VehicleGroup> = emptyList(),
    val data: List<VehicleGroup> = emptyList(),
)
