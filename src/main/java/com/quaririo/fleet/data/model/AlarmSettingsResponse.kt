/*
 * Serializable alarm settings payload; absent fields default to success true and an empty
 * key-to-flag map.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AlarmSettingsResponse(
    val success: Boolean = true,
    val data: Map<String, Boolean> = emptyMap(),
)
