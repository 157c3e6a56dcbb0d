/*
 * Holds one immutable snapshot of the vehicle list screen: data, filter, loading flags, error,
 * paging, status counts and device location.
 */
package com.quaririo.fleet.ui.tracking

import android.location.Location

import com.quaririo.fleet.data.model.StatusCounts
import com.quaririo.fleet.data.model.VehicleGroup
import com.quaririo.fleet.data.model.VehicleListFilter
import com.quaririo.fleet.data.model.VehicleTracking

/**
 * The defaults describe an empty, idle screen with one page, and no error, counts or location.
 */
data class VehicleListUiState(
    val vehicles: List<VehicleTracking> = emptyList(),
    val groups: List<VehicleGroup> = emptyList(),
    val filter: VehicleListFilter = VehicleListFilter(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: Int? = null,
    val totalPages: Int = 1,
    val statusCounts: StatusCounts? = null,
    val deviceLocation: Location? = null,
)
