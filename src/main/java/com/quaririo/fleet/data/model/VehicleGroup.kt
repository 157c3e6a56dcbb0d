/*
 * Serializable id and name pair; neither has a default, so decoding needs both.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VehicleGroup(
    val id: Long,
    val name: String,
)
