/*
 * Per-status vehicle counts; each defaults to zero when its key is absent.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key no_gps maps to noGps.
 */
@Serializable
data class StatusCounts(
    val run: Int = 0,
    val idle: Int = 0,
    val park: Int = 0,
    @SerialName("no_gps") val noGps: Int = 0,
    val offline: Int = 0,
)
