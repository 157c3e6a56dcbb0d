package com.quaririo.fleet.data.model

import kotlinx.serialization.Serializable

/**
 * History response: an optional summary, paging info and the list of points.
 */
@Serializable
data class HistoryResponse(
    val success: Boolean = true,
    val summary: HistorySummary? = null,
    val pagination: HistoryPagination = HistoryPagination(),
    val data: List<HistoryPoint> = emptyList()
)
