/*
 * Vehicle status values, each serialized under a lowercase wire name such as "no_gps", with ALL
 * listing every entry in declaration order.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class VehicleStatus {
    @SerialName("run") RUN,
    @SerialName("idle") IDLE,
    @SerialName("park") PARK,
    @SerialName("no_gps") NO_GPS,
    @SerialName("offline") OFFLINE;

    companion object {
        val ALL: List<VehicleStatus> = entries.toList()
    }
}
