/*
 * Decodes a success flag and forbidden-zone list, each defaulting when absent.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForbiddenZonesResponse(
    val success: Boolean = true,
    val data: List<ForbiddenZone> = emptyList()
)
