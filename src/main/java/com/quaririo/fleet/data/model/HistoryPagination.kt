/*
 * Holds paging metadata for history results, mapping snake_case JSON keys to properties.
 */
package com.quaririo.fleet.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HistoryPagination(
    @SerialName("total_rows") val totalRows: Int = 0,
    val page: Int = 1,
    @SerialName("per_page") val perPage: Int = 1000,
    @SerialName("total_pages") val totalPagesStr: String = "1"
) {
    /**
     * A non-numeric page count such as "abc" yields 1.
     */
    val totalPages: Int get() = totalPagesStr.toIntOrNull() ?: 1
}
