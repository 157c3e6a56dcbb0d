/*
 * Unannotated filter, sort and paging settings for a vehicle list; defaults give empty search,
 * plate ascending, page 1, 30 per page.
 */
package com.quaririo.fleet.data.model

data class VehicleListFilter(
    val search: String = "",
    val groupId: Long? = null,
    val status: VehicleStatus? = null,
    val sortField: SortField = SortField.PLATE,
    val sortDirection: SortDirection = SortDirection.ASC,
    val page: Int = 1,
    val perPage: Int = 30,
)
