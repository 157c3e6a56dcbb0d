/*
 * Holds paging metadata decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If has_next_page or status_counts is absent, it decodes as false or null.
 */
@Serializable
data class TrackingMeta(
    val page: Int,
    @SerialName("per_page") val perPage: Int,
    val total: Int,
    @SerialName("last_page") val lastPage: Int,
    @SerialName("has_next_page") val hasNextPage: Boolean = false,
    @SerialName("status_counts") val statusCounts: StatusCounts? = null
)
